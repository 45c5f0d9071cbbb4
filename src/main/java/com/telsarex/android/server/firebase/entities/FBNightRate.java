package com.telsarex.android.server.firebase.entities;

/**
 * An FBRestRate plus timeContains, stored as total minutes.
 */
public class FBNightRate extends FBRestRate {

    private int timeContains;

    public int getTimeContains() {
        return timeContains;
    }

    public void setTimeContains(int timeContains) {
        this.timeContains = timeContains;
    }
}
