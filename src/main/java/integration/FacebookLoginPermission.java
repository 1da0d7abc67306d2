package integration;

/**
 * The Facebook read permissions that the app asks for, by their Graph API names.
 */
public enum FacebookLoginPermission {
    USER_FRIENDS("user_friends");

    private final String name;

    FacebookLoginPermission(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
