/*
 * Declares the get and set pairs for the shifts page's view settings: three int values for type,
 * sort and order, and boolean values for the sum line, the ViewMin switch and the nine Min
 * switches from start to comments. Every method takes a Context, which the implementation shown
 * here uses to open preferences and to check the premium flag.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

public interface ShiftsPageSettingsPrefIfc {

    /**
     * Getters return primitives, so callers always get a value rather than null; the
     * implementation shown supplies a default when nothing was set.
     */
    int getShiftsPageViewType(Context context);

    void setShiftsPageViewType(Context context, int val);

    int getShiftsPageViewSort(Context context);

    void setShiftsPageViewSort(Context context, int val);

    int getShiftsPageViewOrder(Context context);

    void setShiftsPageViewOrder(Context context, int val);

    boolean getShiftsPageViewSumLine(Context context);

    void setShiftsPageViewSumLine(Context context, boolean val);

    boolean getShiftsPageViewMin(Context context);

    void setShiftsPageViewMin(Context context, boolean val);

    boolean getShiftsPageMinStart(Context context);

    void setShiftsPageMinStart(Context context, boolean val);

    boolean getShiftsPageMinEnd(Context context);

    void setShiftsPageMinEnd(Context context, boolean val);

    boolean getShiftsPageMinSalary(Context context);

    void setShiftsPageMinSalary(Context context, boolean val);

    boolean getShiftsPageMinRate(Context context);

    void setShiftsPageMinRate(Context context, boolean val);

    boolean getShiftsPageMinExtra(Context context);

    void setShiftsPageMinExtra(Context context, boolean val);

    boolean getShiftsPageMinBreak(Context context);

    void setShiftsPageMinBreak(Context context, boolean val);

    boolean getShiftsPageMinTags(Context context);

    void setShiftsPageMinTags(Context context, boolean val);

    boolean getShiftsPageMinScore(Context context);

    void setShiftsPageMinScore(Context context, boolean val);

    boolean getShiftsPageMinComments(Context context);

    void setShiftsPageMinComments(Context context, boolean val);

}
