package com.telsarex.android.server.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.telsarex.android.client.models.Time;

/**
 * A custom rate row attached to one shift: a free-text name, the minutes it covers and its
 * percentage.
 */
@Entity(
        tableName = "shifts_rates",
        indices = {
                @Index(value = {"work_id"}, name = "index_shifts_rates_work_id"),
                @Index(value = {"shift_id"}, name = "index_shifts_rates_shift_id")
        }
)
public class ShiftRate {
    // An id of 0 is stored as NULL on insert, so SQLite assigns a new one.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "cloud_key")
    private String cloudKey;
    @ColumnInfo(name = "work_id")
    private long workId;
    @ColumnInfo(name = "shift_id")
    private long shiftId;
    private String name;
    // Stored as total minutes; may be null.
    private Time time;
    private int percentage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCloudKey() {
        return cloudKey;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
