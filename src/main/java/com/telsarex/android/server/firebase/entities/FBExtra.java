package com.telsarex.android.server.firebase.entities;

/**
 * Plain data holder with no explicit constructor, so Java supplies the public no-argument one.
 */
public class FBExtra {

    private String name;
    private boolean bonus;
    /**
     * Whole hundredths: 250 stands for 2.5.
     */
    private int defaultValue;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBonus() {
        return bonus;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
