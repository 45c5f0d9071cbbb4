/*
 * Describes one work entry: name and url strings, a default salary type and value, default break
 * and extra settings, and three nested rate objects. Two of those objects have their own include
 * flags. Accessors only store and return, so each nested rate object is held by the reference
 * passed to its setter and stays null until set.
 */
package com.telsarex.android.server.firebase.entities;

import com.telsarex.android.server.database.entities.SalaryType;

public class FBWork {

    private String name;
    private String url;
    /**
     * Null until set. The int default value beside it has no unit fixed by this class.
     */
    private SalaryType defaultSalaryType;
    private int defaultSalaryValue;
    private boolean defaultBreakPayment;
    private int defaultBreakMinutes;
    private boolean defaultBreakInclude;
    private boolean defaultExtraInclude;
    /**
     * rate has no include flag of its own, while restRate and nightRate pair with restRateInclude
     * and nightRateInclude. Nothing ties a flag to its object, so a true flag can be stored while
     * the object is null.
     */
    private FBRate rate;
    private FBRestRate restRate;
    private FBNightRate nightRate;
    private boolean restRateInclude;
    private boolean nightRateInclude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SalaryType getDefaultSalaryType() {
        return defaultSalaryType;
    }

    /**
     * The parameter is named salaryType, but it sets defaultSalaryType, the same value
     * getDefaultSalaryType returns.
     */
    public void setDefaultSalaryType(SalaryType salaryType) {
        this.defaultSalaryType = salaryType;
    }

    public int getDefaultSalaryValue() {
        return defaultSalaryValue;
    }

    public void setDefaultSalaryValue(int defaultSalaryValue) {
        this.defaultSalaryValue = defaultSalaryValue;
    }

    public boolean isDefaultBreakPayment() {
        return defaultBreakPayment;
    }

    public void setDefaultBreakPayment(boolean defaultBreakPayment) {
        this.defaultBreakPayment = defaultBreakPayment;
    }

    public int getDefaultBreakMinutes() {
        return defaultBreakMinutes;
    }

    public void setDefaultBreakMinutes(int defaultBreakMinutes) {
        this.defaultBreakMinutes = defaultBreakMinutes;
    }

    public boolean isDefaultBreakInclude() {
        return defaultBreakInclude;
    }

    public void setDefaultBreakInclude(boolean defaultBreakInclude) {
        this.defaultBreakInclude = defaultBreakInclude;
    }

    public boolean isDefaultExtraInclude() {
        return defaultExtraInclude;
    }

    public void setDefaultExtraInclude(boolean defaultExtraInclude) {
        this.defaultExtraInclude = defaultExtraInclude;
    }

    /**
     * Returns the same FBRate instance last given to setRate, or null. Changes made through the
     * returned object are therefore visible through this work.
     */
    public FBRate getRate() {
        return rate;
    }

    public void setRate(FBRate rate) {
        this.rate = rate;
    }

    public FBRestRate getRestRate() {
        return restRate;
    }

    public void setRestRate(FBRestRate restRate) {
        this.restRate = restRate;
    }

    public FBNightRate getNightRate() {
        return nightRate;
    }

    public void setNightRate(FBNightRate nightRate) {
        this.nightRate = nightRate;
    }

    public boolean isRestRateInclude() {
        return restRateInclude;
    }

    public void setRestRateInclude(boolean restRateInclude) {
        this.restRateInclude = restRateInclude;
    }

    public boolean isNightRateInclude() {
        return nightRateInclude;
    }

    public void setNightRateInclude(boolean nightRateInclude) {
        this.nightRateInclude = nightRateInclude;
    }

}
