package com.telsarex.android.server.database.entities;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A coloured label that belongs to one work and can be attached to its shifts. Position is the
 * user's sort order.
 */
@Entity(
        tableName = "tags",
        indices = {
                @Index(value = {"work_id"}, name = "index_tags_work_id")
        }
)
public class Tag {
    // An id of 0 is stored as NULL on insert, so SQLite assigns a new one.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "cloud_key")
    private String cloudKey;
    @ColumnInfo(name = "work_id")
    private long workId;
    private String name;
    private int color;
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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Equality is by id only, so the same tag loaded by separate queries compares equal.
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Tag) {
            return ((Tag) obj).getId() == id;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
