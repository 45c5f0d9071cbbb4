/*
 * Gives callers one object for reading and writing a set of user settings, split into shift-list,
 * app-wide, home-page, graph-page and spreadsheet-export groups. Each getter and setter takes the
 * caller's Context and passes it, with any new value, straight to one of five per-group objects
 * created along with the facade. No value is stored, checked or converted in between, so a getter
 * returns exactly what its delegate returns. A getter and the setter for the same setting always
 * go to the same delegate, so a write and a later read use one path. The class imposes no required
 * order of calls.
 */
package com.telsarex.android.common.facade;

import android.content.Context;

import com.telsarex.android.server.preference.AppSettingsPref;
import com.telsarex.android.server.preference.ExcelSettingsPref;
import com.telsarex.android.server.preference.GraphsPageSettingsPref;
import com.telsarex.android.server.preference.HomePageSettingsPref;
import com.telsarex.android.server.preference.ShiftsPageSettingsPref;

/**
 * Implements the combined interface purely by forwarding. Every method body is a single call to
 * the same-named method on one field, so what happens on a null Context, a missing value or bad
 * input is decided by that delegate, not here.
 */
public class CacheFacade implements CacheFacadeIfc {

    /**
     * Each facade instance builds its own delegates once, at construction, and nothing in this
     * class reassigns them. Whether two facade instances share stored data therefore depends on
     * the delegate classes. This delegate handles the shift-list display settings.
     */
    private ShiftsPageSettingsPref shiftsPageSettingsPref = new ShiftsPageSettingsPref();
    /**
     * Handles the app-wide values: selected work, purchase records, ad timing, language, theme,
     * the first-enter flag and the stored version.
     */
    private AppSettingsPref appSettingsPref = new AppSettingsPref();
    /**
     * Handles the home-page default shift time, the targets and the progress colours.
     */
    private HomePageSettingsPref homePageSettingsPref = new HomePageSettingsPref();
    /**
     * Handles the graph-page colours and time format.
     */
    private GraphsPageSettingsPref graphsPageSettingsPref = new GraphsPageSettingsPref();
    /**
     * Handles the boolean switches read and written by the getExcel and setExcel methods.
     */
    private ExcelSettingsPref excelSettingsPref = new ExcelSettingsPref();

    /**
     * View type, sort and order are plain ints. No range check happens here, so any code passed to
     * a setter is forwarded as is, and any limit must come from the delegate or the caller.
     */
    @Override
    public int getShiftsPageViewType(Context context) {
        return shiftsPageSettingsPref.getShiftsPageViewType(context);
    }

    @Override
    public void setShiftsPageViewType(Context context, int shiftsPageViewType) {
        shiftsPageSettingsPref.setShiftsPageViewType(context, shiftsPageViewType);
    }

    /**
     * Sort and order are separate settings with separate storage calls, so changing one leaves the
     * other untouched.
     */
    @Override
    public int getShiftsPageViewSort(Context context) {
        return shiftsPageSettingsPref.getShiftsPageViewSort(context);
    }

    @Override
    public void setShiftsPageViewSort(Context context, int shiftsPageViewSort) {
        shiftsPageSettingsPref.setShiftsPageViewSort(context, shiftsPageViewSort);
    }

    @Override
    public int getShiftsPageViewOrder(Context context) {
        return shiftsPageSettingsPref.getShiftsPageViewOrder(context);
    }

    @Override
    public void setShiftsPageViewOrder(Context context, int shiftsPageViewOrder) {
        shiftsPageSettingsPref.setShiftsPageViewOrder(context, shiftsPageViewOrder);
    }

    /**
     * From here on, boolean settings forward the flag exactly as given. A setter followed by the
     * matching getter reaches the same delegate pair.
     */
    @Override
    public boolean getShiftsPageViewSumLine(Context context) {
        return shiftsPageSettingsPref.getShiftsPageViewSumLine(context);
    }

    @Override
    public void setShiftsPageViewSumLine(Context context, boolean shiftsPageViewSumLine) {
        shiftsPageSettingsPref.setShiftsPageViewSumLine(context, shiftsPageViewSumLine);
    }

    /**
     * Each ShiftsPageMin flag is a one-to-one get and set pair. Adding a flag means adding it to
     * ShiftsPageSettingsPrefIfc and to its delegate, then adding a forwarding pair here. The class
     * must implement every interface method or it will not compile.
     */
    @Override
    public boolean getShiftsPageViewMin(Context context) {
        return shiftsPageSettingsPref.getShiftsPageViewMin(context);
    }

    @Override
    public void setShiftsPageViewMin(Context context, boolean shiftsPageViewMin) {
        shiftsPageSettingsPref.setShiftsPageViewMin(context, shiftsPageViewMin);
    }

    @Override
    public boolean getShiftsPageMinStart(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinStart(context);
    }

    @Override
    public void setShiftsPageMinStart(Context context, boolean shiftsPageMinStart) {
        shiftsPageSettingsPref.setShiftsPageMinStart(context, shiftsPageMinStart);
    }

    @Override
    public boolean getShiftsPageMinEnd(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinEnd(context);
    }

    @Override
    public void setShiftsPageMinEnd(Context context, boolean shiftsPageMinEnd) {
        shiftsPageSettingsPref.setShiftsPageMinEnd(context, shiftsPageMinEnd);
    }

    @Override
    public boolean getShiftsPageMinSalary(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinSalary(context);
    }

    @Override
    public void setShiftsPageMinSalary(Context context, boolean shiftsPageMinSalary) {
        shiftsPageSettingsPref.setShiftsPageMinSalary(context, shiftsPageMinSalary);
    }

    /**
     * The flags in this group are independent. Setting one does not read or change any other,
     * including getShiftsPageViewMin.
     */
    @Override
    public boolean getShiftsPageMinRate(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinRate(context);
    }

    @Override
    public void setShiftsPageMinRate(Context context, boolean shiftsPageMinRate) {
        shiftsPageSettingsPref.setShiftsPageMinRate(context, shiftsPageMinRate);
    }

    @Override
    public boolean getShiftsPageMinExtra(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinExtra(context);
    }

    @Override
    public void setShiftsPageMinExtra(Context context, boolean shiftsPageMinExtra) {
        shiftsPageSettingsPref.setShiftsPageMinExtra(context, shiftsPageMinExtra);
    }

    @Override
    public boolean getShiftsPageMinBreak(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinBreak(context);
    }

    @Override
    public void setShiftsPageMinBreak(Context context, boolean shiftsPageMinBreak) {
        shiftsPageSettingsPref.setShiftsPageMinBreak(context, shiftsPageMinBreak);
    }

    @Override
    public boolean getShiftsPageMinTags(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinTags(context);
    }

    @Override
    public void setShiftsPageMinTags(Context context, boolean shiftsPageMinTags) {
        shiftsPageSettingsPref.setShiftsPageMinTags(context, shiftsPageMinTags);
    }

    @Override
    public boolean getShiftsPageMinScore(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinScore(context);
    }

    @Override
    public void setShiftsPageMinScore(Context context, boolean shiftsPageMinScore) {
        shiftsPageSettingsPref.setShiftsPageMinScore(context, shiftsPageMinScore);
    }

    @Override
    public boolean getShiftsPageMinComments(Context context) {
        return shiftsPageSettingsPref.getShiftsPageMinComments(context);
    }

    @Override
    public void setShiftsPageMinComments(Context context, boolean shiftsPageMinComments) {
        shiftsPageSettingsPref.setShiftsPageMinComments(context, shiftsPageMinComments);
    }

    /**
     * The local work id is a long, while the cloud work id below is a String. The two are read and
     * written separately, and nothing here keeps them in step.
     */
    @Override
    public long getActiveWork(Context context) {
        return appSettingsPref.getActiveWork(context);
    }

    @Override
    public void setActiveWork(Context context, long id) {
        appSettingsPref.setActiveWork(context, id);
    }

    @Override
    public String getCloudActiveWork(Context context) {
        return appSettingsPref.getCloudActiveWork(context);
    }

    @Override
    public void setCloudActiveWork(Context context, String id) {
        appSettingsPref.setCloudActiveWork(context, id);
    }

    /**
     * The premium flag, order id and purchase time are three separate values. setPremium does not
     * touch the id or the time, so a caller recording a purchase must write each one itself.
     */
    @Override
    public boolean getPremium(Context context) {
        return appSettingsPref.getPremium(context);
    }

    @Override
    public void setPremium(Context context, boolean premium) {
        appSettingsPref.setPremium(context, premium);
    }

    @Override
    public String getPremiumOrderId(Context context) {
        return appSettingsPref.getPremiumOrderId(context);
    }

    @Override
    public void setPremiumOrderId(Context context, String id) {
        appSettingsPref.setPremiumOrderId(context, id);
    }

    @Override
    public long getPremiumPurchasedTime(Context context) {
        return appSettingsPref.getPremiumPurchasedTime(context);
    }

    @Override
    public void setPremiumPurchasedTime(Context context, long time) {
        appSettingsPref.setPremiumPurchasedTime(context, time);
    }

    /**
     * The ads-free order id and purchase time follow the same pattern as the premium values and
     * are handled independently of them here.
     */
    @Override
    public String getAdsFreeOrderId(Context context) {
        return appSettingsPref.getAdsFreeOrderId(context);
    }

    @Override
    public void setAdsFreeOrderId(Context context, String id) {
        appSettingsPref.setAdsFreeOrderId(context, id);
    }

    @Override
    public long getAdsFreePurchasedTime(Context context) {
        return appSettingsPref.getAdsFreePurchasedTime(context);
    }

    @Override
    public void setAdsFreePurchasedTime(Context context, long time) {
        appSettingsPref.setAdsFreePurchasedTime(context, time);
    }

    /**
     * Forwarded as a long with no conversion, so the writer and the reader must agree on its unit.
     */
    @Override
    public long getLastFullScreenAd(Context context) {
        return appSettingsPref.getLastFullScreenAd(context);
    }

    @Override
    public void setLastFullScreenAd(Context context, long lastFullScreenAd) {
        appSettingsPref.setLastFullScreenAd(context, lastFullScreenAd);
    }

    /**
     * Language and dark mode are int codes forwarded without any mapping, so their meaning is
     * defined outside this class.
     */
    @Override
    public int getLanguage(Context context) {
        return appSettingsPref.getLanguage(context);
    }

    @Override
    public void setLanguage(Context context, int language) {
        appSettingsPref.setLanguage(context, language);
    }

    @Override
    public int getDarkMode(Context context) {
        return appSettingsPref.getDarkMode(context);
    }

    @Override
    public void setDarkMode(Context context, int darkMode) {
        appSettingsPref.setDarkMode(context, darkMode);
    }

    /**
     * Reading this flag does not change it. It changes only when a caller calls setFirstEnter.
     */
    @Override
    public boolean getFirstEnter(Context context) {
        return appSettingsPref.getFirstEnter(context);
    }

    @Override
    public void setFirstEnter(Context context, boolean firstEnter) {
        appSettingsPref.setFirstEnter(context, firstEnter);
    }

    /**
     * getVersion and setVersion forward an int, with no comparison or upgrade step in this class.
     */
    @Override
    public int getVersion(Context context) {
        return appSettingsPref.getVersion(context);
    }

    @Override
    public void setVersion(Context context, int version) {
        appSettingsPref.setVersion(context, version);
    }

    /**
     * All home-page values here are ints and are forwarded unchanged, including the time, target
     * and colour values.
     */
    @Override
    public int getDefaultShiftTime(Context context) {
        return homePageSettingsPref.getDefaultShiftTime(context);
    }

    @Override
    public void setDefaultShiftTime(Context context, int defaultShiftTime) {
        homePageSettingsPref.setDefaultShiftTime(context, defaultShiftTime);
    }

    /**
     * Colour settings are plain ints, and this class does not check that a value is a valid
     * colour.
     */
    @Override
    public int getShiftProgressColor(Context context) {
        return homePageSettingsPref.getShiftProgressColor(context);
    }

    @Override
    public void setShiftProgressColor(Context context, int shiftProgressColor) {
        homePageSettingsPref.setShiftProgressColor(context, shiftProgressColor);
    }

    /**
     * The month and week targets are stored separately. Setting one does not derive or adjust the
     * other here.
     */
    @Override
    public int getMonthTargetValue(Context context) {
        return homePageSettingsPref.getMonthTargetValue(context);
    }

    @Override
    public void setMonthTargetValue(Context context, int monthTargetValue) {
        homePageSettingsPref.setMonthTargetValue(context, monthTargetValue);
    }

    @Override
    public int getWeekTargetValue(Context context) {
        return homePageSettingsPref.getWeekTargetValue(context);
    }

    @Override
    public void setWeekTargetValue(Context context, int weekTargetValue) {
        homePageSettingsPref.setWeekTargetValue(context, weekTargetValue);
    }

    @Override
    public int getTargetProgressColor(Context context) {
        return homePageSettingsPref.getTargetProgressColor(context);
    }

    @Override
    public void setTargetProgressColor(Context context, int targetProgressColor) {
        homePageSettingsPref.setTargetProgressColor(context, targetProgressColor);
    }

    @Override
    public int getDaysProgressColor(Context context) {
        return homePageSettingsPref.getDaysProgressColor(context);
    }

    @Override
    public void setDaysProgressColor(Context context, int daysProgressColor) {
        homePageSettingsPref.setDaysProgressColor(context, daysProgressColor);
    }

    /**
     * Graph-page settings are ints forwarded unchanged. Bar colours travel as one int, like the
     * single line colour below.
     */
    @Override
    public int getGraphsPageBarColors(Context context) {
        return graphsPageSettingsPref.getGraphsPageBarColors(context);
    }

    @Override
    public void setGraphsPageBarColors(Context context, int graphsPageBarColors) {
        graphsPageSettingsPref.setGraphsPageBarColors(context, graphsPageBarColors);
    }

    @Override
    public int getGraphsPageLineColor(Context context) {
        return graphsPageSettingsPref.getGraphsPageLineColor(context);
    }

    @Override
    public void setGraphsPageLineColor(Context context, int graphsPageLineColor) {
        graphsPageSettingsPref.setGraphsPageLineColor(context, graphsPageLineColor);
    }

    @Override
    public int getGraphsPageTimeFormat(Context context) {
        return graphsPageSettingsPref.getGraphsPageTimeFormat(context);
    }

    @Override
    public void setGraphsPageTimeFormat(Context context, int graphsPageTimeFormat) {
        graphsPageSettingsPref.setGraphsPageTimeFormat(context, graphsPageTimeFormat);
    }

    /**
     * Each spreadsheet export flag maps to one get and set pair on ExcelSettingsPref. Because this
     * class holds no copy, it needs no refresh step between a set and a later get.
     */
    @Override
    public boolean getExcelDate(Context context) {
        return excelSettingsPref.getExcelDate(context);
    }

    @Override
    public void setExcelDate(Context context, boolean excelDate) {
        excelSettingsPref.setExcelDate(context, excelDate);
    }

    @Override
    public boolean getExcelDayOfWeek(Context context) {
        return excelSettingsPref.getExcelDayOfWeek(context);
    }

    @Override
    public void setExcelDayOfWeek(Context context, boolean excelDayOfWeek) {
        excelSettingsPref.setExcelDayOfWeek(context, excelDayOfWeek);
    }

    @Override
    public boolean getExcelTotalSalary(Context context) {
        return excelSettingsPref.getExcelTotalSalary(context);
    }

    @Override
    public void setExcelTotalSalary(Context context, boolean excelTotalSalary) {
        excelSettingsPref.setExcelTotalSalary(context, excelTotalSalary);
    }

    @Override
    public boolean getExcelTotalTime(Context context) {
        return excelSettingsPref.getExcelTotalTime(context);
    }

    @Override
    public void setExcelTotalTime(Context context, boolean excelTotalTime) {
        excelSettingsPref.setExcelTotalTime(context, excelTotalTime);
    }

    @Override
    public boolean getExcelStart(Context context) {
        return excelSettingsPref.getExcelStart(context);
    }

    @Override
    public void setExcelStart(Context context, boolean excelStart) {
        excelSettingsPref.setExcelStart(context, excelStart);
    }

    @Override
    public boolean getExcelEnd(Context context) {
        return excelSettingsPref.getExcelEnd(context);
    }

    @Override
    public void setExcelEnd(Context context, boolean excelEnd) {
        excelSettingsPref.setExcelEnd(context, excelEnd);
    }

    @Override
    public boolean getExcelSalaryType(Context context) {
        return excelSettingsPref.getExcelSalaryType(context);
    }

    @Override
    public void setExcelSalaryType(Context context, boolean excelSalaryType) {
        excelSettingsPref.setExcelSalaryType(context, excelSalaryType);
    }

    /**
     * Salary, salary type and rate are three independent flags, and setting one leaves the others
     * as they are.
     */
    @Override
    public boolean getExcelSalary(Context context) {
        return excelSettingsPref.getExcelSalary(context);
    }

    @Override
    public void setExcelSalary(Context context, boolean excelSalary) {
        excelSettingsPref.setExcelSalary(context, excelSalary);
    }

    @Override
    public boolean getExcelRate(Context context) {
        return excelSettingsPref.getExcelRate(context);
    }

    @Override
    public void setExcelRate(Context context, boolean excelRate) {
        excelSettingsPref.setExcelRate(context, excelRate);
    }

    @Override
    public boolean getExcelExtra(Context context) {
        return excelSettingsPref.getExcelExtra(context);
    }

    @Override
    public void setExcelExtra(Context context, boolean excelExtra) {
        excelSettingsPref.setExcelExtra(context, excelExtra);
    }

    /**
     * Break payment and break are separate flags with separate calls, so showing one does not
     * imply the other.
     */
    @Override
    public boolean getExcelBreakPayment(Context context) {
        return excelSettingsPref.getExcelBreakPayment(context);
    }

    @Override
    public void setExcelBreakPayment(Context context, boolean excelBreakPayment) {
        excelSettingsPref.setExcelBreakPayment(context, excelBreakPayment);
    }

    @Override
    public boolean getExcelBreak(Context context) {
        return excelSettingsPref.getExcelBreak(context);
    }

    @Override
    public void setExcelBreak(Context context, boolean excelBreak) {
        excelSettingsPref.setExcelBreak(context, excelBreak);
    }

    @Override
    public boolean getExcelTags(Context context) {
        return excelSettingsPref.getExcelTags(context);
    }

    @Override
    public void setExcelTags(Context context, boolean excelTags) {
        excelSettingsPref.setExcelTags(context, excelTags);
    }

    @Override
    public boolean getExcelScore(Context context) {
        return excelSettingsPref.getExcelScore(context);
    }

    @Override
    public void setExcelScore(Context context, boolean excelScore) {
        excelSettingsPref.setExcelScore(context, excelScore);
    }

    @Override
    public boolean getExcelComments(Context context) {
        return excelSettingsPref.getExcelComments(context);
    }

    /**
     * This is the last forwarding pair. The class declares no constructor, so the field
     * initialisers above run under the implicit default constructor.
     */
    @Override
    public void setExcelComments(Context context, boolean excelComments) {
        excelSettingsPref.setExcelComments(context, excelComments);
    }
}
