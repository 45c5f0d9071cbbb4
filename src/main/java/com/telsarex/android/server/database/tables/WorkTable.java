/*
 * Builds ExecutionTask objects that query or change works in the local database when their doTask
 * runs. Most calls go to the work DAO alone. getWorkContainer gathers a work and everything stored
 * under its id from five DAOs into one WorkContainer. getActiveWork resolves the current work id
 * from the shared cache at run time.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.database.entities.WorkContainer;

import java.util.List;

public class WorkTable implements WorkTableIfc {
    @Override
    public ExecutionTask<Long> insertOrUpdateWork(final Context context, final Work work) {
        return new ExecutionTask<Long>() {
            @Override
            protected Long doTask() {
                // The Long result is passed through unchanged from the DAO's insert-or-update
                // call.
                return AppDatabase.getInstance(context).workDao().insertOrUpdateWork(work);
            }
        };
    }

    @Override
    public ExecutionTask<Work> getActiveWork(final Context context) {
        return new ExecutionTask<Work>() {
            @Override
            protected Work doTask() {
                // The id is looked up from the cache each time the task runs, so running the same
                // task object after switching works returns the newly active work.
                return AppDatabase.getInstance(context).workDao()
                        .getWork(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<WorkContainer> getWorkContainer(final Context context, final long workId) {
        return new ExecutionTask<WorkContainer>() {
            @Override
            protected WorkContainer doTask() {
                // Five separate DAO reads, all keyed by the same workId, fill the container: the
                // work, its tags, its extras, its shift containers and its graphs. The id is
                // passed in explicitly, so any work can be loaded, not only the active one.
                WorkContainer workContainer = new WorkContainer();
                workContainer.setWork(AppDatabase.getInstance(context).workDao().getWork(workId));
                workContainer.setTags(AppDatabase.getInstance(context).tagDao().getTags(workId));
                workContainer.setExtras(AppDatabase.getInstance(context).extraDao().getExtras(workId));
                workContainer.setShiftContainers(AppDatabase.getInstance(context)
                        .shiftDao().getAllShiftContainers(workId));
                workContainer.setGraphs(AppDatabase.getInstance(context).graphDao().getGraphs(workId));
                return workContainer;
            }
        };
    }

    @Override
    public ExecutionTask<List<Work>> getWorks(final Context context) {
        return new ExecutionTask<List<Work>>() {
            @Override
            protected List<Work> doTask() {
                return AppDatabase.getInstance(context).workDao().getWorks();
            }
        };
    }

    @Override
    public ExecutionTask<Integer> getWorkCount(final Context context) {
        return new ExecutionTask<Integer>() {
            @Override
            protected Integer doTask() {
                return AppDatabase.getInstance(context).workDao().getWorkCount();
            }
        };
    }

    @Override
    public ExecutionTask<Integer> getShiftCount(final Context context, final long workId) {
        return new ExecutionTask<Integer>() {
            @Override
            protected Integer doTask() {
                // Counts shifts for the given id, regardless of which work is active.
                return AppDatabase.getInstance(context).workDao().getShiftCount(workId);
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteWorkContainer(final Context context, final Work work) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // Only the Work object is handed to the DAO, whose own method decides what is
                // removed along with it.
                AppDatabase.getInstance(context).workDao().deleteWorkContainer(work);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteExtrasAndTags(final Context context, final long workId) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // Extras are removed before tags as two independent DAO calls on the same workId.
                // If the first call throws, the second never runs and the tags remain.
                AppDatabase.getInstance(context).workDao().deleteAllExtras(workId);
                AppDatabase.getInstance(context).workDao().deleteAllTags(workId);
                return null;
            }
        };
    }
}
