package com.obdenia;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds what the Facebook login brought: the friends, the current user and the top score.
 */
public class MyApplication extends Application {

    private JSONArray friends;
    private JSONObject currentFBUser;
    private int topScore;

    /**
     * True once the current Facebook user is known.
     */
    public boolean isLoggedIn() {
        return currentFBUser != null;
    }

    public JSONArray getFriends() {
        return friends;
    }

    public void setFriends(JSONArray friends) {
        this.friends = friends;
    }

    public void setCurrentFBUser(JSONObject currentFBUser) {
        this.currentFBUser = currentFBUser;
    }

    public int getTopScore() {
        return topScore;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }
}
