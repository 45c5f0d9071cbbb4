/*
 * Wraps each tag read or write against the local database in an ExecutionTask whose doTask body
 * does the work. Calling these methods only builds the task, and the database is touched only when
 * whoever runs the task calls doTask. Reads and single-tag writes are scoped to the active work
 * id, which is taken from the shared cache at that moment. The bulk write, the per-tag shift
 * queries and the delete use only the ids the caller passes.
 */
package com.telsarex.android.server.database.tables;

import android.content.Context;

import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.Tag;

import java.util.List;

public class TagTable implements TagTableIfc {
    @Override
    public ExecutionTask<Void> insertOrUpdateTag(final Context context, final Tag tag) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // The active work id is read when the task runs, not when it was built. It
                // overwrites whatever work id the caller's Tag object held, so the caller's object
                // changes too.
                tag.setWorkId(Facade.getInstance().cache().getActiveWork(context));
                AppDatabase.getInstance(context).tagDao().insertOrUpdateTag(tag);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<Void> insertOrUpdateTags(final Context context, final List<Tag> tags) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                // Unlike the single-tag path, no work id is set here, so each tag is saved with
                // whatever work id it already carries.
                AppDatabase.getInstance(context).tagDao().insertOrUpdateTags(tags);
                return null;
            }
        };
    }

    @Override
    public ExecutionTask<List<Tag>> getTags(final Context context) {
        return new ExecutionTask<List<Tag>>() {
            @Override
            protected List<Tag> doTask() {
                // Returns only the tags of the work that is active at run time. If the active work
                // changes between building and running the task, the newer one is used.
                return AppDatabase.getInstance(context).tagDao()
                        .getTags(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<Integer> getTagCount(final Context context) {
        return new ExecutionTask<Integer>() {
            @Override
            protected Integer doTask() {
                // The count is scoped the same way as getTags, so it matches that list's size only
                // when both tasks run under the same active work.
                return AppDatabase.getInstance(context).tagDao()
                        .getTagCount(Facade.getInstance().cache().getActiveWork(context));
            }
        };
    }

    @Override
    public ExecutionTask<Integer> getShiftTagCount(final Context context, final long tagId) {
        return new ExecutionTask<Integer>() {
            @Override
            protected Integer doTask() {
                // Keyed by tag id alone, with no active-work filter, and the same holds for the
                // cloud-key query below.
                return AppDatabase.getInstance(context).tagDao().getShiftTagCount(tagId);
            }
        };
    }

    @Override
    public ExecutionTask<List<String>> getShiftCloudKeysWithTag(final Context context, final long tagId) {
        return new ExecutionTask<List<String>>() {
            @Override
            protected List<String> doTask() {
                return AppDatabase.getInstance(context).tagDao().getShiftCloudKeysWithTag(tagId);
            }
        };
    }

    @Override
    public ExecutionTask<Void> deleteTagContainer(final Context context, final Tag tag) {
        return new ExecutionTask<Void>() {
            @Override
            protected Void doTask() {
                AppDatabase.getInstance(context).tagDao().deleteTagContainer(tag);
                return null;
            }
        };
    }
}
