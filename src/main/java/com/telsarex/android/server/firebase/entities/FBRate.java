/*
 * Holds one rate setup as five int settings and one boolean flag; FBWork carries an instance in
 * its rate field. The accessors store and return values exactly as given, with no computation
 * linking the fields.
 */
package com.telsarex.android.server.firebase.entities;

public class FBRate {

    /**
     * On a fresh instance every int is 0 and includeExtra is false. The setters accept any int,
     * negatives included, so units and ranges are left to the callers.
     */
    private int basisTime;
    private int basisPercentage;
    private int firstExtraTime;
    private int firstExtraPercentage;
    private int extraPercentage;
    private boolean includeExtra;

    public int getBasisTime() {
        return basisTime;
    }

    public void setBasisTime(int basisTime) {
        this.basisTime = basisTime;
    }

    public int getBasisPercentage() {
        return basisPercentage;
    }

    public void setBasisPercentage(int basisPercentage) {
        this.basisPercentage = basisPercentage;
    }

    public int getFirstExtraTime() {
        return firstExtraTime;
    }

    public void setFirstExtraTime(int firstExtraTime) {
        this.firstExtraTime = firstExtraTime;
    }

    public int getFirstExtraPercentage() {
        return firstExtraPercentage;
    }

    public void setFirstExtraPercentage(int firstExtraPercentage) {
        this.firstExtraPercentage = firstExtraPercentage;
    }

    public int getExtraPercentage() {
        return extraPercentage;
    }

    public void setExtraPercentage(int extraPercentage) {
        this.extraPercentage = extraPercentage;
    }

    public boolean isIncludeExtra() {
        return this.includeExtra;
    }

    public void setIncludeExtra(boolean includeExtra) {
        this.includeExtra = includeExtra;
    }

}
