/*
 * Room entity for m_work, one row per work keyed by id, with a name, url and cloud key plus the
 * defaults that apply to its shifts. The default salary and break, the rate, rest rate and night
 * rate are embedded as prefixed columns that mirror the embedded groups of Shift. The break,
 * extra, rest-rate and night-rate defaults each have a boolean include flag beside them. Shifts,
 * extras, graphs and the shift link rows carry a workId that the table classes set from the cached
 * active work.
 */
package com.telsarex.android.server.database.entities;

import androidx.room.Embedded;
import androidx.room.Entity;

@Entity(
        tableName = "m_work",
        primaryKeys = {"id"}
)
public class Work {
    private long id;
    private String name;
    private String url;
    private String cloudKey;

    @Embedded(prefix = "defaultSalary")
    private ShiftSalary defaultSalary;

    @Embedded(prefix = "defaultBreak")
    private ShiftBreak defaultBreak;
    // A primitive boolean, so unlike Rate.includeExtra it can never be null and reads as false
    // when unset.
    private boolean defaultBreakInclude;

    private boolean defaultExtraInclude;

    // Uses the same prefix as Shift.rate, so Rate columns have identical names in both tables.
    @Embedded(prefix = "rate")
    private Rate rate;

    @Embedded(prefix = "restRate")
    private RestRate restRate;
    // Like the other include flags, this is kept apart from the embedded group it describes, so
    // switching it off leaves the stored rest rate unchanged.
    private boolean restRateInclude;

    @Embedded(prefix = "nightRate")
    private NightRate nightRate;
    private boolean nightRateInclude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public ShiftSalary getDefaultSalary() {
        return defaultSalary;
    }

    public void setDefaultSalary(ShiftSalary defaultSalary) {
        this.defaultSalary = defaultSalary;
    }

    public ShiftBreak getDefaultBreak() {
        return defaultBreak;
    }

    public void setDefaultBreak(ShiftBreak defaultBreak) {
        this.defaultBreak = defaultBreak;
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

    public Rate getRate() {
        return rate;
    }

    public void setRate(Rate rate) {
        this.rate = rate;
    }

    public RestRate getRestRate() {
        return restRate;
    }

    public void setRestRate(RestRate restRate) {
        this.restRate = restRate;
    }

    public boolean isRestRateInclude() {
        return restRateInclude;
    }

    public void setRestRateInclude(boolean restRateInclude) {
        this.restRateInclude = restRateInclude;
    }

    public NightRate getNightRate() {
        return nightRate;
    }

    public void setNightRate(NightRate nightRate) {
        this.nightRate = nightRate;
    }

    public boolean isNightRateInclude() {
        return nightRateInclude;
    }

    public void setNightRateInclude(boolean nightRateInclude) {
        this.nightRateInclude = nightRateInclude;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }
}
