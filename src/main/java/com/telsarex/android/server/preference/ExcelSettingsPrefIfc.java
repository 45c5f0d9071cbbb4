/*
 * Declares fifteen boolean flags as get/set pairs, one pair per column name, each taking the
 * Context used to reach storage; ExcelSettingsPref implements them over SharedPreferences.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

/**
 * Getters return a plain boolean, so callers cannot tell an unset flag from one stored at its
 * default value. The implementation decides each default and which file holds the flags.
 */
public interface ExcelSettingsPrefIfc {
    /**
     * Each getter and setter pair shares one key, so a getter returns what its setter last wrote
     * only while both calls use the same backing file.
     */
    boolean getExcelDate(Context context);

    void setExcelDate(Context context, boolean excelDate);

    boolean getExcelDayOfWeek(Context context);

    void setExcelDayOfWeek(Context context, boolean excelDayOfWeek);

    boolean getExcelTotalSalary(Context context);

    void setExcelTotalSalary(Context context, boolean excelTotalSalary);

    boolean getExcelTotalTime(Context context);

    void setExcelTotalTime(Context context, boolean excelTotalTime);

    boolean getExcelStart(Context context);

    void setExcelStart(Context context, boolean excelStart);

    boolean getExcelEnd(Context context);

    void setExcelEnd(Context context, boolean excelEnd);

    boolean getExcelSalaryType(Context context);

    void setExcelSalaryType(Context context, boolean excelSalaryType);

    boolean getExcelSalary(Context context);

    void setExcelSalary(Context context, boolean excelSalary);

    boolean getExcelRate(Context context);

    void setExcelRate(Context context, boolean excelRate);

    boolean getExcelExtra(Context context);

    void setExcelExtra(Context context, boolean excelExtra);

    boolean getExcelBreakPayment(Context context);

    void setExcelBreakPayment(Context context, boolean excelBreakPayment);

    boolean getExcelBreak(Context context);

    void setExcelBreak(Context context, boolean excelBreak);

    boolean getExcelTags(Context context);

    void setExcelTags(Context context, boolean excelTags);

    boolean getExcelScore(Context context);

    void setExcelScore(Context context, boolean excelScore);

    boolean getExcelComments(Context context);

    void setExcelComments(Context context, boolean excelComments);
}
