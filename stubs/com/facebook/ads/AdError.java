package com.facebook.ads;

/** Stand-in for the Audience Network ad service (see README): why no ad came. */
public class AdError {

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorCode + ": " + errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
