package integration;

/**
 * The Facebook permissions that the app asks for, by their Graph API names.
 */
public enum FacebookLoginPermission {
    USER_FRIENDS("user_friends"),
    PUBLISH_ACTIONS("publish_actions");

    private final String name;

    FacebookLoginPermission(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
