package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.ShiftContainer;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

public class HomeJobsTest extends AppTestBase {

    @Test
    public void clockIn() throws Exception {
        start();
        hold(R.id.fingerprint_enter);
        List<ShiftContainer> shifts = shifts();
        assertEquals(1, shifts.size());
        assertNull(shifts.get(0).getShift().getEnd());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.enter_container).getVisibility());
    }

    /** Holds a fingerprint button for one second, as the user does to clock in or out. */
    private void hold(int id) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private List<ShiftContainer> shifts() throws Exception {
        long work = Facade.getInstance().cache().getActiveWork(context);
        return Executors.newSingleThreadExecutor().submit(
                () -> AppDatabase.getDefaultInstance(context).shiftDao().getAllShiftContainers(work)).get();
    }
}
