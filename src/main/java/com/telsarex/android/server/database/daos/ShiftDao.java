/*
 * Reads and writes the shifts of one work, along with their extras, tag links and rates. Queries
 * return shifts with the newest cutoff first, either all of them or those within a cutoff range.
 * Inserting stores the shift row first, then copies its returned id and the work id onto every
 * extra, tag link and rate before storing them. Deleting removes those child rows by shift id
 * before the shift row, and updating is a delete followed by a fresh insert in one transaction.
 */
package com.telsarex.android.server.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.ShiftTag;
import com.telsarex.android.server.database.entities.Tag;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Dao
public abstract class ShiftDao {

    @Transaction
    public List<ShiftContainer> getShiftsByDates(long work_id, DateTime fromTime, DateTime toTime) {
        // A missing bound on either side drops the date filter, so passing only fromTime still
        // returns every shift of the work.
        return (fromTime == null || toTime == null) ? getAllShiftDetails(work_id)
                : getShiftDetailsByDates(work_id, fromTime, toTime);
    }

    @Query("SELECT COUNT(*) FROM shifts WHERE work_id = :work_id AND duration = 0")
    public abstract Integer getConstantShiftCount(long work_id);

    @Query("SELECT * FROM shifts WHERE work_id = :work_id AND duration = 0")
    public abstract List<ShiftContainer> getConstantShifts(long work_id);

    @Query("SELECT * FROM shifts WHERE work_id = :work_id ORDER BY cutoff DESC")
    public abstract List<ShiftContainer> getAllShiftDetails(long work_id);

    @Query("SELECT * FROM shifts WHERE work_id = :work_id ORDER BY cutoff DESC")
    public abstract List<ShiftContainer> getAllShiftContainers(long work_id);

    @Query("SELECT * FROM shifts WHERE work_id = :work_id AND cutoff >= :fromTime AND cutoff <= :toTime ORDER BY cutoff DESC")
    public abstract List<ShiftContainer> getShiftDetailsByDates(long work_id,
            DateTime fromTime, DateTime toTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrUpdateShiftExtra(ShiftExtra extra);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrUpdateShiftExtras(List<ShiftExtra> extras);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insertShiftTag(ShiftTag tag);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insertShiftTags(List<ShiftTag> tags);

    /**
     * Conflicts abort rather than replace; the returned long is the new row id, which insertShift
     * uses as the shift id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract long insertOrUpdateShift(Shift shift);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrUpdateShiftRates(List<ShiftRate> rates);

    @Transaction
    public void updateShift(long work_id, ShiftContainer container) {
        // Because insertShift clears the id, the shift and its children are stored under whatever
        // id the insert returns; the transaction means a failed insert also restores the deleted
        // rows.
        deleteShift(container);
        insertShift(work_id, container);
    }

    @Transaction
    public void insertShifts(long work_id, List<ShiftContainer> containers) {
        for (ShiftContainer container : containers) {
            insertShift(work_id, container);
        }
    }

    @Transaction
    public void insertShift(long work_id, ShiftContainer container) {
        // The id is cleared before the insert and then replaced with the id the insert returns;
        // the work id is forced to the caller's value.
        container.getShift().setId(0L);
        container.getShift().setWorkId(work_id);
        long shift_id = insertOrUpdateShift(container.getShift());
        container.getShift().setId(shift_id);

        // Extras and rates are changed in place on the container's own objects, so afterwards the
        // caller's container carries the new ids.
        for (ShiftExtra extra : container.getExtras()) {
            extra.setWorkId(work_id);
            extra.setShiftId(shift_id);
        }
        insertOrUpdateShiftExtras(container.getExtras());

        // Tags themselves are not written; only link rows pairing each existing tag id with this
        // shift.
        List<ShiftTag> shiftTags = new ArrayList<>();
        for (Tag tag : container.getTags()) {
            ShiftTag shiftTag = new ShiftTag();
            shiftTag.setWorkId(work_id);
            shiftTag.setTagId(tag.getId());
            shiftTag.setShiftId(shift_id);
            shiftTags.add(shiftTag);
        }
        insertShiftTags(shiftTags);

        for (ShiftRate rate : container.getRates()) {
            rate.setWorkId(work_id);
            rate.setShiftId(shift_id);
        }
        insertOrUpdateShiftRates(container.getRates());
    }

    @Transaction
    public void deleteShift(ShiftContainer container) {
        // The container must hold the stored shift id, not 0. The final call resolves to the Shift
        // overload, which deletes that row by its key.
        long shift_id = container.getShift().getId();
        deleteAllShiftTags(shift_id);
        deleteAllShiftExtras(shift_id);
        deleteAllShiftRates(shift_id);
        deleteShift(container.getShift());
    }

    @Query("DELETE FROM shifts_extras WHERE shift_id = :shift_id")
    public abstract void deleteAllShiftExtras(long shift_id);

    @Query("DELETE FROM shifts_tags WHERE shift_id = :shift_id")
    public abstract void deleteAllShiftTags(long shift_id);

    @Query("DELETE FROM shifts_rates WHERE shift_id = :shift_id")
    public abstract void deleteAllShiftRates(long shift_id);

    @Delete
    public abstract void deleteShift(Shift shift);

    @Delete
    public abstract void deleteShiftExtra(ShiftExtra shiftExtra);

    @Delete
    public abstract void deleteShiftTag(ShiftTag shiftTag);

    @Query("SELECT * FROM extras")
    public abstract List<Extra> getExtras();

    @Transaction
    public void setShiftRates(List<ShiftRate> rates) {
        // A null or empty list, or a null first element, is a no-op; the first element's shift id
        // decides which shift's rates are cleared.
        if (rates == null || rates.isEmpty() || rates.get(0) == null) return;

        // Example: two rates for shift 7 with ids 3 and 4 delete every rate of shift 7 and are
        // reinserted as new rows with id 0.
        deleteAllShiftRates(rates.get(0).getShiftId());
        for (ShiftRate rate : rates) {
            rate.setId(0L);
        }
        insertOrUpdateShiftRates(rates);
    }
}
