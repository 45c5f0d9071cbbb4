/*
 * Declares the work operations of the local database layer, each returned as an ExecutionTask. In
 * WorkTable, getActiveWork is the only one that reads the cached active work id. The others use
 * the id or Work passed in, or no id at all.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.database.entities.WorkContainer;

import java.util.List;

public interface WorkTableIfc {
    ExecutionTask<Long> insertOrUpdateWork(Context context, Work work);
    ExecutionTask<Work> getActiveWork(Context context);
    /**
     * The returned container bundles the work with its tags, extras, shift containers and graphs,
     * all read for this one id.
     */
    ExecutionTask<WorkContainer> getWorkContainer(Context context, long workId);
    ExecutionTask<List<Work>> getWorks(Context context);
    ExecutionTask<Integer> getWorkCount(Context context);
    ExecutionTask<Integer> getShiftCount(Context context, long workId);
    ExecutionTask<Void> deleteWorkContainer(Context context, Work work);
    ExecutionTask<Void> deleteExtrasAndTags(Context context, long workId);
}
