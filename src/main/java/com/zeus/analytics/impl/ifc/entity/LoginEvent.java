package com.zeus.analytics.impl.ifc.entity;

/**
 * A login; its user id becomes the profile's.
 */
public class LoginEvent {

    /**
     * The id the profile takes on at login.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
