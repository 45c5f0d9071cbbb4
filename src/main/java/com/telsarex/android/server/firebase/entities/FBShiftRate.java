package com.telsarex.android.server.firebase.entities;

/**
 * A custom rate as stored in a shift's customRates array. Removing one from the array matches
 * whole serialised elements, so this class must carry no properties beyond these three.
 */
public class FBShiftRate {

    private String name;
    // Total minutes.
    private int time;
    private int percentage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
