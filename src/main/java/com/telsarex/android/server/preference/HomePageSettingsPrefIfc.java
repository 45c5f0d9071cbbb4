/*
 * Declares the get and set pairs for the home page's shift time, targets and colours. Each method
 * takes a Context, which the implementation shown here uses both to open preferences and to choose
 * the premium or regular file.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

public interface HomePageSettingsPrefIfc {

    int getDefaultShiftTime(Context context);

    void setDefaultShiftTime(Context context, int val);

    int getShiftProgressColor(Context context);

    void setShiftProgressColor(Context context, int val);

    int getMonthTargetValue(Context context);

    void setMonthTargetValue(Context context, int val);

    int getWeekTargetValue(Context context);

    void setWeekTargetValue(Context context, int val);

    int getTargetProgressColor(Context context);

    void setTargetProgressColor(Context context, int val);

    int getDaysProgressColor(Context context);

    void setDaysProgressColor(Context context, int val);

}
