package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telsarex.android.client.MainActivity;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app as it is joined in MainActivity: a fresh seeded database each test, the app's
 * background tasks run one after another (as AsyncTask's default executor does) and counted so
 * that idle() can wait for them and for the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    protected Context context;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            RUNNING.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    command.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
        resetDatabase("defaultInstance");
        resetDatabase("premiumInstance");
        // Opening the default database seeds it (on its own thread): wait for its tags, the last rows it writes
        AppDatabase database = AppDatabase.getDefaultInstance(context);
        for (int i = 0; i < 3000 && count(database, "tags") < 3; i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void tearDownApp() throws Exception {
        idle();
        resetDatabase("defaultInstance");
        resetDatabase("premiumInstance");
    }

    /** Starts MainActivity as the launcher does and waits until its first screen has loaded. */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper and waits for the app's background tasks until both are quiet. */
    protected static void idle() {
        try {
            for (int quiet = 0, i = 0; quiet < 3 && i < 4000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (RUNNING.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                    quiet = 0;
                    Thread.sleep(5);
                } else {
                    quiet++;
                    Thread.sleep(2);
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs one of the app's tasks to its end and returns its result. */
    protected static <T> T run(ExecutionTask<T> task) {
        List<T> results = new ArrayList<>();
        task.execute(new ExecutionTaskListener<T>() {
            @Override
            public void onSucceed(T result) {
                results.add(result);
            }

            @Override
            public void onFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Clicks a view whose listener the app runs a little later (DelayImageButton and the list
     * pickers wait 100 ms), then lets it run.
     */
    protected void tap(View view) {
        view.performClick();
        later();
    }

    /** Runs what the app has posted with a short delay, and the tasks it starts. */
    protected static void later() {
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
    }

    /** The text of the snackbar shown now, or null. */
    protected String snackbar() {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    /** The fragment the navigation host shows now. */
    protected Fragment fragment() {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static int count(AppDatabase database, String table) {
        try (Cursor cursor = database.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static void resetDatabase(String name) throws Exception {
        Field field = AppDatabase.class.getDeclaredField(name);
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
    }
}
