/*
 * Keeps a set of on/off flags, one per column name, in SharedPreferences. Every getter and setter
 * goes to either a base or a premium file, chosen from the premium flag in the facade's cache.
 * Because that choice is made on each call, the two modes keep separate copies of every flag:
 * toggling a flag while premium does not change the value seen when not premium. Reads fall back
 * to per-key defaults when the key is missing from the selected file; seven defaults are true and
 * eight are false. Writes use apply(), so the in-memory value changes at once and the write to
 * disk happens in the background.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

import com.telsarex.android.common.facade.Facade;

public class ExcelSettingsPref implements ExcelSettingsPrefIfc {
    /**
     * File for all flags while the cached premium flag is false.
     */
    private static final String NAME = "ExcelSettings";
    /**
     * File for all flags while the cached premium flag is true. Unless something else fills it, a
     * user who has just become premium sees the defaults here rather than the flags set before.
     */
    private static final String PREMIUM_NAME = "PremiumExcelSettings";

    /**
     * Key strings are the stored names. Changing one drops any value saved under the old name, and
     * every key must stay boolean, or getBoolean throws ClassCastException.
     */
    private static final String EXCEL_DATE = "ExcelDate";
    private static final String EXCEL_DAY_OF_WEEK = "ExcelDayOfWeek";
    private static final String EXCEL_TOTAL_SALARY = "ExcelTotalSalary";
    private static final String EXCEL_TOTAL_TIME = "ExcelTotalTime";
    private static final String EXCEL_START = "ExcelStart";
    private static final String EXCEL_END = "ExcelEnd";
    private static final String EXCEL_SALARY_TYPE = "ExcelSalaryType";
    private static final String EXCEL_SALARY = "ExcelSalary";
    private static final String EXCEL_RATE = "ExcelRate";
    private static final String EXCEL_EXTRA = "ExcelExtra";
    private static final String EXCEL_BREAK_PAYMENT = "ExcelBreakPayment";
    private static final String EXCEL_BREAK = "ExcelBreak";
    private static final String EXCEL_TAGS = "ExcelTags";
    private static final String EXCEL_SCORE = "ExcelScore";
    private static final String EXCEL_COMMENTS = "ExcelComments";

    @Override
    public boolean getExcelDate(Context context) {
        // Default true, so with nothing stored this flag reads as on.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_DATE, true);
    }

    @Override
    public void setExcelDate(Context context, boolean excelDate) {
        // Writes to the file selected at the moment of the call. If the premium flag changes
        // between a set and a later get, the get reads the other file.
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_DATE, excelDate).apply();
    }

    @Override
    public boolean getExcelDayOfWeek(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_DAY_OF_WEEK, true);
    }

    @Override
    public void setExcelDayOfWeek(Context context, boolean excelDayOfWeek) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_DAY_OF_WEEK, excelDayOfWeek).apply();
    }

    @Override
    public boolean getExcelTotalSalary(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_TOTAL_SALARY, true);
    }

    @Override
    public void setExcelTotalSalary(Context context, boolean excelTotalSalary) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_TOTAL_SALARY, excelTotalSalary).apply();
    }

    @Override
    public boolean getExcelTotalTime(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_TOTAL_TIME, true);
    }

    @Override
    public void setExcelTotalTime(Context context, boolean excelTotalTime) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_TOTAL_TIME, excelTotalTime).apply();
    }

    @Override
    public boolean getExcelStart(Context context) {
        // Start and end both default to true, so on a fresh store getExcelStart and getExcelEnd
        // both return true.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_START, true);
    }

    @Override
    public void setExcelStart(Context context, boolean excelStart) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_START, excelStart).apply();
    }

    @Override
    public boolean getExcelEnd(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_END, true);
    }

    @Override
    public void setExcelEnd(Context context, boolean excelEnd) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_END, excelEnd).apply();
    }

    @Override
    public boolean getExcelSalaryType(Context context) {
        // Default false, unlike the start, end and salary flags around it. On a fresh store
        // getExcelSalary returns true while this returns false.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_SALARY_TYPE, false);
    }

    @Override
    public void setExcelSalaryType(Context context, boolean excelSalaryType) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_SALARY_TYPE, excelSalaryType).apply();
    }

    @Override
    public boolean getExcelSalary(Context context) {
        // Default true. This is the last key in declaration order with a true default, and every
        // key declared after it defaults to false.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_SALARY, true);
    }

    @Override
    public void setExcelSalary(Context context, boolean excelSalary) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_SALARY, excelSalary).apply();
    }

    @Override
    public boolean getExcelRate(Context context) {
        // Default false, like every remaining flag down to the comments flag.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_RATE, false);
    }

    @Override
    public void setExcelRate(Context context, boolean excelRate) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_RATE, excelRate).apply();
    }

    @Override
    public boolean getExcelExtra(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_EXTRA, false);
    }

    @Override
    public void setExcelExtra(Context context, boolean excelExtra) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_EXTRA, excelExtra).apply();
    }

    @Override
    public boolean getExcelBreakPayment(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_BREAK_PAYMENT, false);
    }

    @Override
    public void setExcelBreakPayment(Context context, boolean excelBreakPayment) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_BREAK_PAYMENT, excelBreakPayment).apply();
    }

    @Override
    public boolean getExcelBreak(Context context) {
        // EXCEL_BREAK and EXCEL_BREAK_PAYMENT are separate keys with separate stored values, so
        // setting one leaves the other at its own stored value or default.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_BREAK, false);
    }

    @Override
    public void setExcelBreak(Context context, boolean excelBreak) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_BREAK, excelBreak).apply();
    }

    @Override
    public boolean getExcelTags(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_TAGS, false);
    }

    @Override
    public void setExcelTags(Context context, boolean excelTags) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_TAGS, excelTags).apply();
    }

    @Override
    public boolean getExcelScore(Context context) {
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_SCORE, false);
    }

    @Override
    public void setExcelScore(Context context, boolean excelScore) {
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_SCORE, excelScore).apply();
    }

    @Override
    public boolean getExcelComments(Context context) {
        // Default false; this is the last of the fifteen flags.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getBoolean(EXCEL_COMMENTS, false);
    }

    @Override
    public void setExcelComments(Context context, boolean excelComments) {
        // Like every other setter here, this returns before the disk write finishes, because
        // apply() persists in the background.
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putBoolean(EXCEL_COMMENTS, excelComments).apply();
    }
}
