/*
 * Declares the extra storage operations that ExtraTable implements: saving one or many extras,
 * listing and counting them, counting and listing the cloud keys of shifts that use an extra, and
 * deleting one. Each returns an ExecutionTask instead of a result.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.entities.Extra;

import java.util.List;

public interface ExtraTableIfc {
    ExecutionTask<Void> insertOrUpdateExtra(Context context, Extra extra);
    ExecutionTask<Void> insertOrUpdateExtras(Context context, List<Extra> extras);
    ExecutionTask<List<Extra>> getExtras(Context context);
    ExecutionTask<Integer> getExtraCount(Context context);
    ExecutionTask<Integer> getShiftExtraCount(Context context, long extraId);
    ExecutionTask<List<String>> getShiftCloudKeysWithExtra(Context context, long extraId);
    ExecutionTask<Void> deleteExtraContainer(Context context, Extra extra);
}
