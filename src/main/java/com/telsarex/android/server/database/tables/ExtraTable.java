/*
 * Wraps the extra DAO in ExecutionTask objects, one per operation; each doTask gets the
 * AppDatabase singleton and makes a single DAO call. The single-extra save, the listing and the
 * count use the active work id from the Facade cache, read inside doTask when the task runs. The
 * batch save, the per-extra queries and the delete pass their arguments to the DAO as given.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.Extra;

import java.util.List;

public class ExtraTable implements ExtraTableIfc {
    @Override
    public ExecutionTask<Void> insertOrUpdateExtra(Context context, Extra extra) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                extra.setWorkId(Facade.getInstance().cache().getActiveWork(context));
                AppDatabase.getInstance(context).extraDao().insertOrUpdateExtra(extra);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateExtras(Context context, List<Extra> extras) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).extraDao().insertOrUpdateExtras(extras);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<List<Extra>> getExtras(Context context) {
        return new ExecutionTask<List<Extra>>() {
            @Override
            protected List<Extra> doTask() {
                // The work id is read when the task runs, so changing the active work between
                // building and running the task changes which extras come back.
                return AppDatabase.getInstance(context).extraDao().getExtras(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<Integer> getExtraCount(Context context) {
        return new ExecutionTask<Integer>() {
            @Override
            protected Integer doTask() {
                // Counts only the extras of the active work.
                return AppDatabase.getInstance(context).extraDao().getExtraCount(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<Integer> getShiftExtraCount(Context context, long extraId) {
        return new ExecutionTask<Integer>() {
            @Override
            protected Integer doTask() {
                // Only the extra id is passed; no work id reaches the DAO for this count.
                return AppDatabase.getInstance(context).extraDao().getShiftExtraCount(extraId);
            }
        };
    }

    @Override
    public ExecutionTask<List<String>> getShiftCloudKeysWithExtra(Context context, long extraId) {
        return new ExecutionTask<List<String>>() {
            @Override
            protected List<String> doTask() {
                // Like the count above, this is keyed only by the extra id, with no active-work
                // filter.
                return AppDatabase.getInstance(context).extraDao().getShiftCloudKeysWithExtra(extraId);
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteExtraContainer(Context context, Extra extra) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // The extra goes to the DAO as given, without stamping a work id.
                AppDatabase.getInstance(context).extraDao().deleteExtraContainer(extra);
                return null;
            }
        };
    }
}
