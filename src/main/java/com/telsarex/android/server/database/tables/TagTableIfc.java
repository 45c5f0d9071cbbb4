/*
 * Declares the tag operations of the local database layer. Each one returns an ExecutionTask
 * rather than a result, so callers must run the task to get the value or apply the write.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.entities.Tag;

import java.util.List;

public interface TagTableIfc {
    /**
     * In TagTable, this single-tag write is the only write that stamps the active work id onto its
     * input.
     */
    ExecutionTask<Void> insertOrUpdateTag(Context context, Tag tag);
    ExecutionTask<Void> insertOrUpdateTags(Context context, List<Tag> tags);
    ExecutionTask<List<Tag>> getTags(Context context);
    ExecutionTask<Integer> getTagCount(Context context);
    ExecutionTask<Integer> getShiftTagCount(Context context, long tagId);
    ExecutionTask<List<String>> getShiftCloudKeysWithTag(Context context, long tagId);
    ExecutionTask<Void> deleteTagContainer(Context context, Tag tag);
}
