/*
 * Collects one user's preferences as a flat mutable bean: an active-work string, a default shift
 * value and week and month targets, several colors stored as ints, shift-page and graph-page view
 * options, a set of per-column Excel flags, and premium order details. Each accessor only stores
 * or returns its own field, so no field depends on another and calls can come in any order. Fields
 * never set keep Java defaults: 0 for numbers, false for flags and null for the two strings.
 * Unlike FBGraph and FBRate, the boolean readers here use the get prefix rather than is.
 */
package com.telsarex.android.server.firebase.entities;

public class FBUser {

    /**
     * One of the only two String fields, so it is null until setActiveWork is called. Its content
     * is not checked or parsed here.
     */
    private String activeWork;

    /**
     * Defaults to 0 on a new instance, and any int is accepted. No unit is fixed by this class.
     */
    private int defaultShiftTime;
    /**
     * Colors are kept as bare ints, and every int is stored unchanged. How a value maps to a color
     * is decided by the code that reads it.
     */
    private int shiftProgressColor;

    /**
     * The month and week targets are separate ints with no relation enforced. For example, a week
     * target of 500 and a month target of 100 are both stored as given.
     */
    private int monthTargetValue;
    private int weekTargetValue;
    private int targetProgressColor;

    private int daysProgressColor;

    /**
     * View type, sort and order are plain int codes, not typed values. Any int, including one
     * outside the set the readers expect, is kept unchanged.
     */
    private int shiftsPageViewType;
    private int shiftsPageViewSort;
    private int shiftsPageViewOrder;
    /**
     * These two view flags are independent of the nine shiftsPageMin flags below. Setting
     * shiftsPageViewMin to false does not clear any of them.
     */
    private boolean shiftsPageViewSumLine;
    private boolean shiftsPageViewMin;
    /**
     * Nine flags, one per shift detail, each false until set. No flag is derived from another or
     * from shiftsPageViewMin.
     */
    private boolean shiftsPageMinStart;
    private boolean shiftsPageMinEnd;
    private boolean shiftsPageMinSalary;
    private boolean shiftsPageMinRate;
    private boolean shiftsPageMinExtra;
    private boolean shiftsPageMinBreak;
    private boolean shiftsPageMinTags;
    private boolean shiftsPageMinScore;
    private boolean shiftsPageMinComments;

    /**
     * Two color ints and one time-format code for the graphs page, all stored without validation.
     */
    private int graphsPageBarColors;
    private int graphsPageLineColor;
    private int graphsPageTimeFormat;

    /**
     * Fifteen Excel column flags, each independent and false by default. A freshly built user
     * therefore has every column off until a setter turns it on.
     */
    private boolean excelDate;
    private boolean excelDayOfWeek;
    private boolean excelTotalSalary;
    private boolean excelTotalTime;
    private boolean excelStart;
    private boolean excelEnd;
    private boolean excelSalaryType;
    private boolean excelSalary;
    private boolean excelRate;
    private boolean excelExtra;
    private boolean excelBreakPayment;
    private boolean excelBreak;
    private boolean excelTags;
    private boolean excelScore;
    private boolean excelComments;

    /**
     * premiumOrderId is null and premiumPurchaseTime is 0 until they are set. Nothing keeps the
     * pair consistent, so a purchase time can be stored without an order id.
     */
    private String premiumOrderId;
    private long premiumPurchaseTime;

    /**
     * Returns the stored value; it is 0 both when never set and when set to 0.
     */
    public int getDefaultShiftTime() {
        return defaultShiftTime;
    }

    public void setDefaultShiftTime(int defaultShiftTime) {
        this.defaultShiftTime = defaultShiftTime;
    }

    public int getShiftProgressColor() {
        return shiftProgressColor;
    }

    public void setShiftProgressColor(int shiftProgressColor) {
        this.shiftProgressColor = shiftProgressColor;
    }

    public int getMonthTargetValue() {
        return monthTargetValue;
    }

    public void setMonthTargetValue(int monthTargetValue) {
        this.monthTargetValue = monthTargetValue;
    }

    public int getWeekTargetValue() {
        return weekTargetValue;
    }

    public void setWeekTargetValue(int weekTargetValue) {
        this.weekTargetValue = weekTargetValue;
    }

    public void setTargetProgressColor(int targetProgressColor) {
        this.targetProgressColor = targetProgressColor;
    }

    public int getTargetProgressColor() {
        return targetProgressColor;
    }

    public void setDaysProgressColor(int daysProgressColor) {
        this.daysProgressColor = daysProgressColor;
    }

    public int getDaysProgressColor() {
        return daysProgressColor;
    }

    public void setShiftsPageViewType(int shiftsPageViewType) {
        this.shiftsPageViewType = shiftsPageViewType;
    }

    public int getShiftsPageViewType() {
        return shiftsPageViewType;
    }

    public void setShiftsPageViewSort(int shiftsPageViewSort) {
        this.shiftsPageViewSort = shiftsPageViewSort;
    }

    public int getShiftsPageViewSort() {
        return shiftsPageViewSort;
    }

    public void setShiftsPageViewOrder(int shiftsPageViewOrder) {
        this.shiftsPageViewOrder = shiftsPageViewOrder;
    }

    public int getShiftsPageViewOrder() {
        return shiftsPageViewOrder;
    }

    public void setShiftsPageViewSumLine(boolean shiftsPageViewSumLine) {
        this.shiftsPageViewSumLine = shiftsPageViewSumLine;
    }

    /**
     * Returns the flag exactly as last set, or false if never set. Like every boolean reader in
     * this class, it uses get rather than is.
     */
    public boolean getShiftsPageViewSumLine() {
        return shiftsPageViewSumLine;
    }

    public void setShiftsPageViewMin(boolean shiftsPageViewMin) {
        this.shiftsPageViewMin = shiftsPageViewMin;
    }

    public boolean getShiftsPageViewMin() {
        return shiftsPageViewMin;
    }

    public void setShiftsPageMinStart(boolean shiftsPageMinStart) {
        this.shiftsPageMinStart = shiftsPageMinStart;
    }

    public boolean getShiftsPageMinStart() {
        return shiftsPageMinStart;
    }

    public void setShiftsPageMinEnd(boolean shiftsPageMinEnd) {
        this.shiftsPageMinEnd = shiftsPageMinEnd;
    }

    public boolean getShiftsPageMinEnd() {
        return shiftsPageMinEnd;
    }

    public void setShiftsPageMinSalary(boolean shiftsPageMinSalary) {
        this.shiftsPageMinSalary = shiftsPageMinSalary;
    }

    public boolean getShiftsPageMinSalary() {
        return shiftsPageMinSalary;
    }

    public void setShiftsPageMinRate(boolean shiftsPageMinRate) {
        this.shiftsPageMinRate = shiftsPageMinRate;
    }

    public boolean getShiftsPageMinRate() {
        return shiftsPageMinRate;
    }

    public void setShiftsPageMinExtra(boolean shiftsPageMinExtra) {
        this.shiftsPageMinExtra = shiftsPageMinExtra;
    }

    public boolean getShiftsPageMinExtra() {
        return shiftsPageMinExtra;
    }

    public void setShiftsPageMinBreak(boolean shiftsPageMinBreak) {
        this.shiftsPageMinBreak = shiftsPageMinBreak;
    }

    public boolean getShiftsPageMinBreak() {
        return shiftsPageMinBreak;
    }

    public void setShiftsPageMinTags(boolean shiftsPageMinTags) {
        this.shiftsPageMinTags = shiftsPageMinTags;
    }

    public boolean getShiftsPageMinTags() {
        return shiftsPageMinTags;
    }

    public void setShiftsPageMinScore(boolean shiftsPageMinScore) {
        this.shiftsPageMinScore = shiftsPageMinScore;
    }

    public boolean getShiftsPageMinScore() {
        return shiftsPageMinScore;
    }

    public void setShiftsPageMinComments(boolean shiftsPageMinComments) {
        this.shiftsPageMinComments = shiftsPageMinComments;
    }

    public boolean getShiftsPageMinComments() {
        return shiftsPageMinComments;
    }

    public void setGraphsPageBarColors(int graphsPageBarColors) {
        this.graphsPageBarColors = graphsPageBarColors;
    }

    public int getGraphsPageBarColors() {
        return graphsPageBarColors;
    }

    public void setGraphsPageLineColor(int graphsPageLineColor) {
        this.graphsPageLineColor = graphsPageLineColor;
    }

    public int getGraphsPageLineColor() {
        return graphsPageLineColor;
    }

    public void setGraphsPageTimeFormat(int graphsPageTimeFormat) {
        this.graphsPageTimeFormat = graphsPageTimeFormat;
    }

    public int getGraphsPageTimeFormat() {
        return graphsPageTimeFormat;
    }

    public void setExcelDate(boolean excelDate) {
        this.excelDate = excelDate;
    }

    /**
     * Returns false for a new instance, so the date column counts as off until setExcelDate(true)
     * is called.
     */
    public boolean getExcelDate() {
        return excelDate;
    }

    public void setExcelDayOfWeek(boolean excelDayOfWeek) {
        this.excelDayOfWeek = excelDayOfWeek;
    }

    public boolean getExcelDayOfWeek() {
        return excelDayOfWeek;
    }

    public void setExcelTotalSalary(boolean excelTotalSalary) {
        this.excelTotalSalary = excelTotalSalary;
    }

    public boolean getExcelTotalSalary() {
        return excelTotalSalary;
    }

    public void setExcelTotalTime(boolean excelTotalTime) {
        this.excelTotalTime = excelTotalTime;
    }

    public boolean getExcelTotalTime() {
        return excelTotalTime;
    }

    public void setExcelStart(boolean excelStart) {
        this.excelStart = excelStart;
    }

    public boolean getExcelStart() {
        return excelStart;
    }

    public void setExcelEnd(boolean excelEnd) {
        this.excelEnd = excelEnd;
    }

    public boolean getExcelEnd() {
        return excelEnd;
    }

    public void setExcelSalaryType(boolean excelSalaryType) {
        this.excelSalaryType = excelSalaryType;
    }

    public boolean getExcelSalaryType() {
        return excelSalaryType;
    }

    public void setExcelSalary(boolean excelSalary) {
        this.excelSalary = excelSalary;
    }

    public boolean getExcelSalary() {
        return excelSalary;
    }

    public void setExcelRate(boolean excelRate) {
        this.excelRate = excelRate;
    }

    public boolean getExcelRate() {
        return excelRate;
    }

    public void setExcelExtra(boolean excelExtra) {
        this.excelExtra = excelExtra;
    }

    public boolean getExcelExtra() {
        return excelExtra;
    }

    public void setExcelBreakPayment(boolean excelBreakPayment) {
        this.excelBreakPayment = excelBreakPayment;
    }

    public boolean getExcelBreakPayment() {
        return excelBreakPayment;
    }

    public void setExcelBreak(boolean excelBreak) {
        this.excelBreak = excelBreak;
    }

    public boolean getExcelBreak() {
        return excelBreak;
    }

    public void setExcelTags(boolean excelTags) {
        this.excelTags = excelTags;
    }

    public boolean getExcelTags() {
        return excelTags;
    }

    public void setExcelScore(boolean excelScore) {
        this.excelScore = excelScore;
    }

    public boolean getExcelScore() {
        return excelScore;
    }

    public void setExcelComments(boolean excelComments) {
        this.excelComments = excelComments;
    }

    public boolean getExcelComments() {
        return excelComments;
    }

    /**
     * Returns null until setActiveWork has been called, so callers must handle a missing value.
     */
    public String getActiveWork() {
        return activeWork;
    }

    public void setActiveWork(String activeWork) {
        this.activeWork = activeWork;
    }

    public String getPremiumOrderId() {
        return premiumOrderId;
    }

    public void setPremiumOrderId(String premiumOrderId) {
        this.premiumOrderId = premiumOrderId;
    }

    /**
     * The field is a primitive long, so this returns 0 when nothing was set. That case cannot be
     * told apart from an explicit 0.
     */
    public long getPremiumPurchaseTime() {
        return premiumPurchaseTime;
    }

    public void setPremiumPurchaseTime(long premiumPurchaseTime) {
        this.premiumPurchaseTime = premiumPurchaseTime;
    }

}
