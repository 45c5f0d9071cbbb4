/*
 * Room entity for the m_shift table, one row per recorded shift keyed by id, with start and end
 * times, comments, an optional score, a constant name, the owning work id and a cloud key. Rate,
 * RestRate, ShiftBreak, ShiftSalary and NightRate are flattened into the same row through embedded
 * prefixes, so each of their fields becomes a prefixed column of m_shift. Tags, rates and extras
 * are not held here; ShiftContainer loads them beside the shift.
 */
package com.telsarex.android.server.database.entities;

import androidx.annotation.Nullable;
import androidx.room.Embedded;
import androidx.room.Entity;

import org.joda.time.DateTime;

@Entity(
        tableName = "m_shift",
        primaryKeys = {"id"}
)
public class Shift {
    private long id;
    private DateTime start;
    private DateTime end;
    private String comments;
    // A boxed Float so a shift can have no score at all (null) rather than a score of 0.
    private Float score;
    private String constantName;
    // ShiftTable.insertOrUpdateShift overwrites this with the active work id just before saving.
    private long workId;
    private String cloudKey;

    // Uses the same prefix as Work.rate, so both tables get the same Rate column names; for
    // example basisPercentage is stored as ratebasisPercentage.
    @Embedded(prefix = "rate")
    private Rate rate;

    @Embedded(prefix = "restRate")
    private RestRate restRate;

    @Embedded(prefix = "shiftBreak")
    private ShiftBreak shiftBreak;

    @Embedded(prefix = "shiftSalary")
    private ShiftSalary shiftSalary;

    @Embedded(prefix = "nightRate")
    private NightRate nightRate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DateTime getStart() {
        return start;
    }

    public void setStart(DateTime start) {
        this.start = start;
    }

    public DateTime getEnd() {
        return end;
    }

    public void setEnd(DateTime end) {
        this.end = end;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    // Two Shift objects are equal when their ids match, whatever their other fields hold; for
    // example two copies of shift 5 compare equal even if one has an edited end time. Any other
    // argument, null included, goes to Object.equals, which compares references.
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Shift) {
            return ((Shift) obj).getId() == id;
        }
        return super.equals(obj);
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

    public ShiftBreak getShiftBreak() {
        return shiftBreak;
    }

    public void setShiftBreak(ShiftBreak shiftBreak) {
        this.shiftBreak = shiftBreak;
    }

    public ShiftSalary getShiftSalary() {
        return shiftSalary;
    }

    public void setShiftSalary(ShiftSalary shiftSalary) {
        this.shiftSalary = shiftSalary;
    }

    public NightRate getNightRate() {
        return nightRate;
    }

    public void setNightRate(NightRate nightRate) {
        this.nightRate = nightRate;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public String getConstantName() {
        return constantName;
    }

    public void setConstantName(String constantName) {
        this.constantName = constantName;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }
}
