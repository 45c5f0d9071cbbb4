/*
 * Persists the shifts page's display choices in Android shared preferences: three integer
 * selections (type, sort, order), a sum-line switch, a switch keyed ViewMin, and nine switches
 * keyed MinStart through MinComments. Each method opens PremiumShiftsPageSettings when Facade's
 * cached getPremium flag is true for the context, and ShiftsPageSettings otherwise. It then either
 * reads with a fixed default or writes with apply(). Nothing is cached in the object, so the two
 * files keep independent values and the flag is consulted afresh on every call.
 */
package com.telsarex.android.server.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsarex.android.common.facade.Facade;

public class ShiftsPageSettingsPref implements ShiftsPageSettingsPrefIfc {

    /**
     * These are the regular and premium file names; a setting written under one is not seen when
     * reading under the other.
     */
    private static final String NAME = "ShiftsPageSettings";
    private static final String PREMIUM_NAME = "PremiumShiftsPageSettings";
    /**
     * These key strings are what is saved on disk, so editing one orphans existing values and
     * reads return the default instead.
     */
    private static final String TYPE = "ViewType";
    private static final String SORT = "ViewSort";
    private static final String ORDER = "ViewOrder";
    private static final String SUM_LINE = "ViewSumLine";
    /**
     * ViewMin and the Min keys share one file and one flag check per call; nothing in this class
     * ties the MinStart to MinComments switches to the ViewMin value.
     */
    private static final String MIN = "ViewMin";
    private static final String MIN_START = "MinStart";
    private static final String MIN_END = "MinEnd";
    private static final String MIN_SALARY = "MinSalary";
    private static final String MIN_RATE = "MinRate";
    private static final String MIN_EXTRA = "MinExtra";
    private static final String MIN_BREAK = "MinBreak";
    private static final String MIN_TAGS = "MinTags";
    private static final String MIN_SCORE = "MinScore";
    private static final String MIN_COMMENTS = "MinComments";

    @Override
    public int getShiftsPageViewType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Returns 0 when unset. The integer is stored and returned unchecked, so any meaning or
        // range for it is left to callers, and a negative or unknown value passes through
        // unchanged.
        return prefs.getInt(TYPE, 0);
    }

    @Override
    public void setShiftsPageViewType(Context context, int val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following getShiftsPageViewType with the same flag already returns val.
        prefs.edit().putInt(TYPE, val).apply();
    }

    @Override
    public int getShiftsPageViewSort(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Defaults to 0, like type and order, so a fresh install or a newly used premium file
        // reads all three as 0.
        return prefs.getInt(SORT, 0);
    }

    @Override
    public void setShiftsPageViewSort(Context context, int val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(SORT, val).apply();
    }

    @Override
    public int getShiftsPageViewOrder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        return prefs.getInt(ORDER, 0);
    }

    @Override
    public void setShiftsPageViewOrder(Context context, int val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(ORDER, val).apply();
    }

    @Override
    public boolean getShiftsPageViewSumLine(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Defaults to false. If the key held a non-boolean value, SharedPreferences.getBoolean
        // would throw ClassCastException rather than return the default.
        return prefs.getBoolean(SUM_LINE, false);
    }

    @Override
    public void setShiftsPageViewSumLine(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Stores true or false under ViewSumLine; a later getShiftsPageViewSumLine reads it back
        // only while the flag picks the same file.
        prefs.edit().putBoolean(SUM_LINE, val).apply();
    }

    @Override
    public boolean getShiftsPageViewMin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Defaults to false, so this switch starts off in both files.
        return prefs.getBoolean(MIN, false);
    }

    @Override
    public void setShiftsPageViewMin(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN, val).apply();
    }

    @Override
    public boolean getShiftsPageMinStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // MinStart, MinEnd and MinSalary default to true, while every other Min key defaults to
        // false; for example, a new premium file reads start as true and rate as false until set.
        return prefs.getBoolean(MIN_START, true);
    }

    @Override
    public void setShiftsPageMinStart(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN_START, val).apply();
    }

    @Override
    public boolean getShiftsPageMinEnd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Defaults to true, matching MinStart.
        return prefs.getBoolean(MIN_END, true);
    }

    @Override
    public void setShiftsPageMinEnd(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN_END, val).apply();
    }

    @Override
    public boolean getShiftsPageMinSalary(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // This is the last of the switches that default to true.
        return prefs.getBoolean(MIN_SALARY, true);
    }

    @Override
    public void setShiftsPageMinSalary(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN_SALARY, val).apply();
    }

    @Override
    public boolean getShiftsPageMinRate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // From MinRate on, the switches default to false.
        return prefs.getBoolean(MIN_RATE, false);
    }

    @Override
    public void setShiftsPageMinRate(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN_RATE, val).apply();
    }

    @Override
    public boolean getShiftsPageMinExtra(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(MIN_EXTRA, false);
    }

    @Override
    public void setShiftsPageMinExtra(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Like every setter here, this writes only its own key and leaves the other entries in the
        // file untouched.
        prefs.edit().putBoolean(MIN_EXTRA, val).apply();

    }

    @Override
    public boolean getShiftsPageMinBreak(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(MIN_BREAK, false);
    }

    @Override
    public void setShiftsPageMinBreak(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN_BREAK, val).apply();
    }

    @Override
    public boolean getShiftsPageMinTags(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(MIN_TAGS, false);
    }

    @Override
    public void setShiftsPageMinTags(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN_TAGS, val).apply();
    }

    @Override
    public boolean getShiftsPageMinScore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(MIN_SCORE, false);
    }

    @Override
    public void setShiftsPageMinScore(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(MIN_SCORE, val).apply();
    }

    @Override
    public boolean getShiftsPageMinComments(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Defaults to false. As with every getter here, the file is chosen anew, so flipping the
        // premium flag between a set and this read returns the other file's value.
        return prefs.getBoolean(MIN_COMMENTS, false);
    }

    @Override
    public void setShiftsPageMinComments(Context context, boolean val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // After this apply() the change is visible to reads in this process with the same flag,
        // even before the background write to disk finishes.
        prefs.edit().putBoolean(MIN_COMMENTS, val).apply();
    }
}
