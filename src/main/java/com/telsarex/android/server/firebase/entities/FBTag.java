package com.telsarex.android.server.firebase.entities;

/**
 * Plain data holder with no explicit constructor, so Java supplies the public no-argument one.
 */
public class FBTag {

    private String name;
    private int color;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
