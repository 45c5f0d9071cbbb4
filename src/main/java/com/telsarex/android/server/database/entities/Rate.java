/*
 * Holds a pay-rate rule that Room stores embedded in a parent row rather than in a table of its
 * own: a basis time and percentage, a first-extra time and percentage, a further extra percentage
 * and an include flag. Each Time is embedded under its own prefix, so its columns stay distinct
 * from the other Time's columns and from the parent's columns.
 */
package com.telsarex.android.server.database.entities;

import androidx.room.Embedded;

import com.telsarex.android.client.models.Time;

public class Rate {

    @Embedded(prefix = "basis")
    private Time basisTime;
    private int basisPercentage;

    @Embedded(prefix = "firstExtra")
    private Time firstExtraTime;
    private int firstExtraPercentage;

    private int extraPercentage;
    /**
     * A boxed Boolean, so unlike the int fields it can be null when nothing was stored; code that
     * assigns isIncludeExtra() to a primitive boolean has to handle that case first.
     */
    private Boolean includeExtra;

    public Time getBasisTime() {
        return basisTime;
    }

    public void setBasisTime(Time basisTime) {
        this.basisTime = basisTime;
    }

    public int getBasisPercentage() {
        return basisPercentage;
    }

    public void setBasisPercentage(int basisPercentage) {
        this.basisPercentage = basisPercentage;
    }

    public Time getFirstExtraTime() {
        return firstExtraTime;
    }

    public void setFirstExtraTime(Time firstExtraTime) {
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

    public Boolean isIncludeExtra() {
        return includeExtra;
    }

    public void setIncludeExtra(Boolean includeExtra) {
        this.includeExtra = includeExtra;
    }
}
