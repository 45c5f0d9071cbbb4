/*
 * Stores and reads the home page's settings as Android shared preferences: a default shift time,
 * month and week target values, and three progress colours. Every getter and setter first picks
 * the preference file: PremiumHomePageSettings when Facade's cached getPremium flag is true for
 * the given context, and HomePageSettings otherwise, so the two files hold separate copies of each
 * value. The class keeps no state of its own. The flag is checked again on every call, so a value
 * read after the flag changes comes from the other file.
 */
package com.telsarex.android.server.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.telsarex.android.R;
import com.telsarex.android.common.facade.Facade;

public class HomePageSettingsPref implements HomePageSettingsPrefIfc {

    /**
     * These key strings are the names stored on disk; changing one makes earlier saved values
     * unreachable, and the getter then falls back to its default.
     */
    private static final String DEFAULT_SHIFT_TIME = "DefaultShiftTime";
    private static final String SHIFT_PROGRESS_COLOR = "ShiftProgressColor";
    private static final String MONTH_TARGET_VALUE = "MonthTargetValue";
    private static final String WEEK_TARGET_VALUE = "WeekTargetValue";
    private static final String TARGET_PROGRESS_COLOR = "TargetProgressColor";
    private static final String DAYS_PROGRESS_COLOR = "DaysProgressColor";
    /**
     * There are two file names, and which one a call uses depends only on the premium flag at that
     * moment.
     */
    private static final String NAME = "HomePageSettings";
    private static final String PREMIUM_NAME = "PremiumHomePageSettings";

    @Override
    public int getDefaultShiftTime(Context context) {
        // Returns 480 when the chosen file has no entry for this key, for example on first run or
        // right after the flag switches to a file that was never written.
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        return prefs.getInt(DEFAULT_SHIFT_TIME, 480);
    }

    @Override
    public void setDefaultShiftTime(Context context, int val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // apply() changes the in-memory copy at once and writes the file in the background, so an
        // immediate getDefaultShiftTime with the same flag sees val; no range check is made on
        // val.
        prefs.edit().putInt(DEFAULT_SHIFT_TIME, val).apply();
    }

    @Override
    public int getShiftProgressColor(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(Facade.getInstance().cache().getPremium(c) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // The default colour is looked up from resources on each read and never stored, so it
        // follows whatever the resource resolves to for this context until a setter writes an
        // explicit colour.
        int defaultColor = ContextCompat.getColor(c, R.color.default_shift_progress);
        return prefs.getInt(SHIFT_PROGRESS_COLOR, defaultColor);
    }

    @Override
    public void setShiftProgressColor(Context context, int val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(SHIFT_PROGRESS_COLOR, val).apply();
    }

    @Override
    public int getMonthTargetValue(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(Facade.getInstance().cache().getPremium(c) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Falls back to 10000 when unset, while the week target falls back to 2500; both are
        // returned exactly as stored, with no check that one relates to the other.
        return prefs.getInt(MONTH_TARGET_VALUE, 10000);
    }

    @Override
    public void setMonthTargetValue(Context c, int val) {
        SharedPreferences prefs = c.getSharedPreferences(Facade.getInstance().cache().getPremium(c) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(MONTH_TARGET_VALUE, val).apply();
    }

    @Override
    public int getWeekTargetValue(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(Facade.getInstance().cache().getPremium(c) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        return prefs.getInt(WEEK_TARGET_VALUE, 2500);
    }

    @Override
    public void setWeekTargetValue(Context c, int val) {
        SharedPreferences prefs = c.getSharedPreferences(Facade.getInstance().cache().getPremium(c) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(WEEK_TARGET_VALUE, val).apply();
    }

    @Override
    public int getTargetProgressColor(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(Facade.getInstance().cache().getPremium(c) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        int defaultColor = ContextCompat.getColor(c, R.color.default_target_progress);
        return prefs.getInt(TARGET_PROGRESS_COLOR, defaultColor);
    }

    @Override
    public void setTargetProgressColor(Context context, int val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        // Like every setter here, this writes only its own key and leaves the other entries in the
        // chosen file untouched.
        prefs.edit().putInt(TARGET_PROGRESS_COLOR, val).apply();
    }

    @Override
    public int getDaysProgressColor(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(Facade.getInstance().cache().getPremium(c) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        int defaultColor = ContextCompat.getColor(c, R.color.default_days_progress);
        return prefs.getInt(DAYS_PROGRESS_COLOR, defaultColor);
    }

    @Override
    public void setDaysProgressColor(Context context, int val) {
        SharedPreferences prefs = context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(DAYS_PROGRESS_COLOR, val).apply();
    }

}
