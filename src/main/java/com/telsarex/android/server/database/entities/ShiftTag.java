/*
 * Room entity for m_shift_tag, the junction table linking shifts to tags, which also carries the
 * owning work id. The composite key (shiftId, tagId) stops the same tag from being attached twice
 * to one shift, and deleting the shift or the tag cascades to delete the link. ShiftContainer
 * reads a shift's tags through this table.
 */
package com.telsarex.android.server.database.entities;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(
        tableName = "m_shift_tag",
        primaryKeys = {"shiftId", "tagId"},
        foreignKeys = {
                @ForeignKey(
                        entity = Shift.class,
                        parentColumns = "id",
                        childColumns = "shiftId",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(
                        entity = Tag.class,
                        parentColumns = "id",
                        childColumns = "tagId",
                        onDelete = ForeignKey.CASCADE)
        },
        indices = {
                @Index(value = {"shiftId"}),
                @Index(value = {"tagId"}),
        })
public class ShiftTag {
    private long shiftId;
    private long tagId;
    // Not part of the key; ShiftTable writes the active work id here before inserting or deleting
    // a link.
    private long workId;

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }
}
