/*
 * Reads, counts and saves works, and deletes a work together with every row tied to it by work_id.
 * deleteWorkContainer clears the rate, tag-link and extra rows of its shifts, then the shifts,
 * graphs, tags and extras, and finally the work row, all in one transaction.
 */
package com.telsarex.android.server.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.telsarex.android.server.database.entities.Work;

import java.util.List;

@Dao
public abstract class WorkDao {
    @Query("SELECT * FROM works")
    public abstract List<Work> getWorks();

    @Query("SELECT * FROM works WHERE id = :work_id")
    public abstract Work getWork(long work_id);

    /**
     * Counts the shifts of the given work, not the works.
     */
    @Query("SELECT count(id) FROM shifts WHERE work_id = :work_id")
    public abstract Integer getShiftCount(long work_id);

    @Query("SELECT count(id) FROM works")
    public abstract Integer getWorkCount();

    /**
     * REPLACE overwrites an existing work with the same key and returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrUpdateWork(Work work);

    @Delete
    public abstract void deleteWork(Work work);

    @Query("DELETE FROM extras WHERE work_id = :work_id")
    public abstract void deleteAllExtras(long work_id);

    @Query("DELETE FROM shifts WHERE work_id = :work_id")
    public abstract void deleteAllShifts(long work_id);

    @Query("DELETE FROM shifts_extras WHERE work_id = :work_id")
    public abstract void deleteAllShiftExtras(long work_id);

    @Query("DELETE FROM shifts_rates WHERE work_id = :work_id")
    public abstract void deleteAllShiftRates(long work_id);

    @Query("DELETE FROM shifts_tags WHERE work_id = :work_id")
    public abstract void deleteAllShiftTags(long work_id);

    @Query("DELETE FROM tags WHERE work_id = :work_id")
    public abstract void deleteAllTags(long work_id);

    @Query("DELETE FROM graphs WHERE work_id = :work_id")
    public abstract void deleteAllGraphs(long work_id);

    @Transaction
    public void deleteWorkContainer(Work work) {
        // The last remaining work is never deleted
        if (getWorkCount() == 1) return;

        // Only a count of exactly 1 stops the delete; with 3 works the given one is removed. Child
        // rows go first, and a failure at any step rolls back the whole delete.
        deleteAllShiftRates(work.getId());
        deleteAllShiftTags(work.getId());
        deleteAllShiftExtras(work.getId());
        deleteAllShifts(work.getId());
        deleteAllGraphs(work.getId());
        deleteAllTags(work.getId());
        deleteAllExtras(work.getId());
        deleteWork(work);
    }
}
