/*
 * Stores the tags of each work and their links to shifts in shifts_tags, with counts and a lookup
 * of the cloud keys of shifts linked to a tag. Deleting a tag container removes the tag and then
 * all of its shift links in one transaction.
 */
package com.telsarex.android.server.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.telsarex.android.server.database.entities.Tag;

import java.util.List;

@Dao
public abstract class TagDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrUpdateTag(Tag tag);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrUpdateTags(List<Tag> tags);

    @Delete
    public abstract void deleteTag(Tag tag);

    @Transaction
    public void deleteTagContainer(Tag tag) {
        // Both deletes share one transaction, so if the link delete fails the tag row is kept too.
        deleteTag(tag);
        deleteAllShiftTags(tag.getId());
    }

    @Query("SELECT * FROM tags WHERE work_id = :work_id ORDER BY position")
    public abstract List<Tag> getTags(long work_id);

    @Query("SELECT COUNT(id) FROM tags WHERE work_id = :work_id")
    public abstract Integer getTagCount(long work_id);

    @Query("SELECT COUNT(shift_id) FROM shifts_tags WHERE tag_id = :tag_id")
    public abstract Integer getShiftTagCount(long tag_id);

    /**
     * Joins each link row of the tag to its shift and returns one cloud key per link.
     */
    @Query("SELECT s.cloud_key FROM shifts s, shifts_tags st WHERE s.id == st.shift_id AND st.tag_id == :tag_id")
    public abstract List<String> getShiftCloudKeysWithTag(long tag_id);

    @Query("DELETE FROM shifts_tags WHERE tag_id = :tag_id")
    public abstract void deleteAllShiftTags(long tag_id);
}
