/*
 * Room entity for m_shift_extra, linking one shift to one extra with a float value and the owning
 * work id. The composite key (shiftId, extraId) lets each extra appear at most once per shift, and
 * deleting either the shift or the extra cascades to delete the link. Both foreign-key columns are
 * indexed.
 */
package com.telsarex.android.server.database.entities;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(
        tableName = "m_shift_extra",
        primaryKeys = {"shiftId", "extraId"},
        foreignKeys = {
                @ForeignKey(
                        entity = Shift.class,
                        parentColumns = "id",
                        childColumns = "shiftId",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(
                        entity = Extra.class,
                        parentColumns = "id",
                        childColumns = "extraId",
                        onDelete = ForeignKey.CASCADE)
        },
        indices = {
                @Index(value = {"shiftId"}),
                @Index(value = {"extraId"}),
        }
)
public class ShiftExtra {
    private long shiftId;
    private long extraId;
    private float value;
    private long workId;

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public long getExtraId() {
        return extraId;
    }

    public void setExtraId(long extraId) {
        this.extraId = extraId;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    // Compares extraId only and ignores shiftId, so links of the same extra on different shifts
    // are equal; for example (shift 1, extra 7) equals (shift 2, extra 7). Any other argument goes
    // to Object.equals, which compares references.
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ShiftExtra) {
            return ((ShiftExtra) obj).getExtraId() == extraId;
        }
        return super.equals(obj);
    }
}
