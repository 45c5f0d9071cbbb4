/*
 * Keeps two lazily built Room databases, a default one and a premium one stored under a different
 * file name, and chooses between them using the cached premium flag. Both expose the same DAOs.
 * The default database seeds itself with a default work and that work's extras and tags when its
 * file is first created. The premium database can be deleted, and the next request then builds a
 * fresh instance.
 */
package com.telsarex.android.server.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telsarex.android.R;
import com.telsarex.android.client.utils.WorkUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.daos.ExtraDao;
import com.telsarex.android.server.database.daos.GraphDao;
import com.telsarex.android.server.database.daos.ShiftDao;
import com.telsarex.android.server.database.daos.TagDao;
import com.telsarex.android.server.database.daos.WorkDao;
import com.telsarex.android.server.database.entities.Work;

import java.util.concurrent.Executors;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase defaultInstance;
    private static AppDatabase premiumInstance;

    public static AppDatabase getInstance(Context context) {
        // The premium flag is read on every call, so a change in the cache sends later callers to
        // the other database.
        return Facade.getInstance().cache().getPremium(context) ? getPremiumInstance(context) : getDefaultInstance(context);
    }

    public static AppDatabase getDefaultInstance(final Context context) {
        if (AppDatabase.defaultInstance == null) {
            AppDatabase.defaultInstance = Room.databaseBuilder(context, AppDatabase.class, context.getString(R.string.database_name))
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            super.onCreate(db);

                            // Seed a freshly created database with a default work and its extras and tags
                            Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Work defaultWork = WorkUtils.createDefaultWork(context.getString(R.string.default_work_name));
                                    // The row id returned for the new work becomes the stored
                                    // active work and the work_id of every seeded extra and tag.
                                    long defaultWorkId = AppDatabase.getDefaultInstance(context).workDao().insertOrUpdateWork(defaultWork);

                                    Facade.getInstance().cache().setActiveWork(context, defaultWorkId);

                                    AppDatabase.getDefaultInstance(context).extraDao().insertOrUpdateExtras(WorkUtils.getDefaultExtras(context, defaultWorkId));
                                    AppDatabase.getDefaultInstance(context).tagDao().insertOrUpdateTags(WorkUtils.getDefaultTags(context, defaultWorkId));
                                }
                            });
                        }
                    })
                    .build();
        }


        return AppDatabase.defaultInstance;
    }

    public static AppDatabase getPremiumInstance(Context context) {
        if (AppDatabase.premiumInstance == null) {
            // No create callback is added here, so a new premium database starts with no seeded
            // rows.
            AppDatabase.premiumInstance = Room.databaseBuilder(context, AppDatabase.class, context.getString(R.string.premium_database_name)).build();
        }

        return AppDatabase.premiumInstance;
    }

    /**
     * Each DAO accessor returns the DAO bound to the instance it is called on, default or premium.
     */
    public abstract WorkDao workDao();

    public abstract ShiftDao shiftDao();

    public abstract ExtraDao extraDao();

    public abstract TagDao tagDao();

    public abstract GraphDao graphDao();

    public static boolean deletePremiumDB(Context context) {
        // Clearing the field first means the next getPremiumInstance builds a new instance rather
        // than returning one tied to the deleted file. The result is whether Android actually
        // removed the file.
        AppDatabase.premiumInstance = null;
        return context.deleteDatabase(context.getString(R.string.premium_database_name));
    }
}
