package com.telsarex.android.server.database.entities;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A named bonus or deduction that belongs to one work. Bonuses are stored positive and deductions
 * negative, so a shift's extras total is a plain sum.
 */
@Entity(
        tableName = "extras",
        indices = {
                @Index(value = {"work_id"}, name = "index_extras_work_id")
        }
)
public class Extra {
    // An id of 0 is stored as NULL on insert, so SQLite assigns a new one.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "cloud_key")
    private String cloudKey;
    @ColumnInfo(name = "work_id")
    private long workId;
    private String name;
    private boolean bonus;
    @ColumnInfo(name = "default_value")
    private float defaultValue;
    private int position;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBonus() {
        return bonus;
    }

    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Equality is by id only, so the same extra loaded by separate queries compares equal.
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Extra) {
            return ((Extra) obj).getId() == id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
