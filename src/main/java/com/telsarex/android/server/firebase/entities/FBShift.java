/*
 * Holds one shift as it is written to and read from the cloud store: its start and end, score,
 * comments, salary settings, break settings, three rate objects, tag keys, extra values and custom
 * rates. Numbers are kept as whole integers in fixed units, so readers must scale them back: score
 * in halves, salary and extra values in hundredths. The three rate fields grow in detail from
 * FBRate to FBRestRate, which adds a start and end window, to FBNightRate, which adds
 * timeContains. Every setter stores the reference it is given, so lists and maps passed in stay
 * shared with the caller.
 */
package com.telsarex.android.server.firebase.entities;

import com.telsarex.android.server.database.entities.SalaryType;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder with no explicit constructor, so Java supplies the public no-argument one.
 * Boxed fields stay null when the shift has no such value. The accessor names give the field
 * names ShiftCollection writes by path, so renaming one breaks those updates.
 */
public class FBShift {

    // Epoch milliseconds.
    private Long start;
    private Long end;
    // Whole halves: 7 stands for 3.5.
    private Integer score;
    private String comments;
    private String constantName;
    /**
     * Read together with salaryValue; the enum comes from the local database entities, so both
     * stores use the same salary kinds.
     */
    private SalaryType salaryType;
    // Whole hundredths.
    private Integer salaryValue;
    private Boolean breakPayment;
    private Integer breakMinutes;
    /**
     * The plain rate; restRate and nightRate below add their own minute-based fields on top of the
     * same base.
     */
    private FBRate rate;
    private FBRestRate restRate;
    /**
     * Adds timeContains, in total minutes, to the rest rate's start and end window.
     */
    private FBNightRate nightRate;
    // Tag cloud keys.
    private List<String> tags;
    // Extra cloud key to value in whole hundredths.
    private Map<String, Integer> extras;
    /**
     * Each element holds a name, a time in total minutes and a percentage.
     */
    private List<FBShiftRate> customRates;

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getConstantName() {
        return constantName;
    }

    public void setConstantName(String constantName) {
        this.constantName = constantName;
    }

    public SalaryType getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(SalaryType salaryType) {
        this.salaryType = salaryType;
    }

    public Integer getSalaryValue() {
        return salaryValue;
    }

    public void setSalaryValue(Integer salaryValue) {
        this.salaryValue = salaryValue;
    }

    public Boolean getBreakPayment() {
        return breakPayment;
    }

    public void setBreakPayment(Boolean breakPayment) {
        this.breakPayment = breakPayment;
    }

    public Integer getBreakMinutes() {
        return breakMinutes;
    }

    public void setBreakMinutes(Integer breakMinutes) {
        this.breakMinutes = breakMinutes;
    }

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

    /**
     * Returns the stored list itself, so changes made through it alter this shift.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Map<String, Integer> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Integer> extras) {
        this.extras = extras;
    }

    public List<FBShiftRate> getCustomRates() {
        return customRates;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setCustomRates(List<FBShiftRate> customRates) {
        this.customRates = customRates;
    }
}
