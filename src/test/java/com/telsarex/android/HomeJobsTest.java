/*
 * Robolectric tests that drive the Home tab of MainActivity and check both the screen and the rows
 * stored in the app's database. Joda time is moved with an offset, so the app's clock keeps
 * running forward from today at 12:00 instead of freezing. Each step works on the newest dialog
 * from ShadowDialog, so the order of taps decides which sheet a helper touches. Stored shifts and
 * the active work are read back through the DAOs on a one-thread executor, and each read waits for
 * its result.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.android.client.components.DaySalary;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.client.utils.WorkUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Work;

import com.triggertrap.seekarc.SeekArc;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The jobs of the Home tab, driven through MainActivity. The clock runs from today at 12:00. */
public class HomeJobsTest extends AppTestBase {

    /**
     * Today at exactly 12:00:00.000 in the default zone, rebuilt before each test; the tests
     * compare stored starts against it.
     */
    private DateTime noon;

    @Before
    public void setClock() {
        // withTime clears seconds and milliseconds, so equality checks against stored
        // minute-precise times can pass.
        noon = new DateTime().withTime(12, 0, 0, 0);
        // An offset, not a fixed clock, so time still moves between clock-in and clock-out.
        setNow(noon);
    }

    @After
    public void resetClock() {
        // Restores the system clock, so the offset set here does not carry into other tests.
        DateTimeUtils.setCurrentMillisSystem();
        if (controller != null) {
            // The live-shift Timer stops reaching the screen once the fragment is gone
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void clockIn() throws Exception {
        // begin, not start, because the time spent starting would push the clock past 12:00 and
        // break the "12:00" check.
        begin();
        hold(R.id.fingerprint_enter);

        List<ShiftContainer> shifts = shifts();
        assertEquals(1, shifts.size());
        // Only minute of day is compared, because the offset clock has moved on by some
        // milliseconds since setNow.
        assertEquals(noon.getMinuteOfDay(), shifts.get(0).getShift().getStart().getMinuteOfDay());
        // A null end is how a running shift is stored.
        assertNull(shifts.get(0).getShift().getEnd());
        assertEquals(View.VISIBLE, view(R.id.exit_container).getVisibility());
        assertEquals(View.GONE, view(R.id.enter_container).getVisibility());
        assertEquals("12:00", text(R.id.shift_enter_time));
    }

    @Test
    public void clockOut() throws Exception {
        begin();
        hold(R.id.fingerprint_enter);
        // The clock is set to 13:30:15; the check below expects the stored end to be 13:30:00,
        // with the 15 seconds dropped.
        setNow(noon.withTime(13, 30, 15, 0));
        hold(R.id.fingerprint_exit);

        List<ShiftContainer> shifts = shifts();
        assertEquals(1, shifts.size());
        // An exact match with noon holds only because the start is stored without seconds.
        assertEquals(noon, shifts.get(0).getShift().getStart());
        assertEquals(noon.withTime(13, 30, 0, 0), shifts.get(0).getShift().getEnd());
        assertEquals(View.VISIBLE, view(R.id.enter_container).getVisibility());
        assertEquals(View.GONE, view(R.id.exit_container).getVisibility());
    }

    @Test
    public void runningShiftShowsLiveTimeSalaryAndProgress() throws Exception {
        // A fixed clock, so the live time reads exactly 01:30:00 and does not drift while the
        // screen is built.
        DateTimeUtils.setCurrentMillisFixed(noon.getMillis());
        // A start at 10:30 with no end makes a running shift that is 90 minutes old at noon.
        insertShift(noon.withTime(10, 30, 0, 0), null);
        start();

        assertEquals("10:30", text(R.id.shift_enter_time));
        assertEquals("01:30:00", text(R.id.shift_time));
        // 90 minutes at the seeded hourly 30
        assertEquals("45.00 " + Utils.getSymbol(), text(R.id.shift_salary));
        // Elapsed minutes as a share of the cached default shift time, cut to an int: with a
        // default of 480, 90 / 480 * 100 = 18.75 and the arc shows 18.
        int expected = (int) (90f / Facade.getInstance().cache().getDefaultShiftTime(context) * 100f);
        assertEquals(expected, progress(R.id.shift_seek));

        // The Timer ticks every second; on a whole minute the salary is worked out again
        DateTimeUtils.setCurrentMillisFixed(noon.plusMinutes(1).getMillis());
        // A real sleep, because the Timer ticks on wall time and not on the Robolectric looper;
        // 1.3 s allows at least one tick.
        Thread.sleep(1300);
        // Runs on the main thread whatever the tick posted there, so the new text is in the views
        // before the checks.
        idle();
        assertEquals("01:31:00", text(R.id.shift_time));
        // 91 minutes at 30 an hour is 45.50.
        assertEquals("45.50 " + Utils.getSymbol(), text(R.id.shift_salary));
    }

    @Test
    public void editOrDeleteRunningShift() throws Exception {
        insertShift(noon.withTime(10, 30, 0, 0), null);
        start();

        // Tapping the details of a running shift opens its editor sheet.
        click(R.id.shift_details_container);
        Dialog editor = dialog();
        // The editor is passed in by hand: once the time picker has opened, the newest dialog is
        // the picker and not the editor.
        setTime(editor, R.id.start_container, 10, 0);
        tap(editor, R.id.done);
        assertEquals(noon.withTime(10, 0, 0, 0), shifts().get(0).getShift().getStart());
        assertEquals("10:00", text(R.id.shift_enter_time));

        click(R.id.shift_details_container);
        // tapDone then acts on the dialog this delete tap leaves as the newest.
        tap(R.id.delete);
        tapDone();
        assertEquals(0, shifts().size());
        // With no running shift left, the clock-in button shows again.
        assertEquals(View.VISIBLE, view(R.id.enter_container).getVisibility());
    }

    @Test
    public void monthAndWeekSalaryAgainstTargets() throws Exception {
        // A finished two-hour shift today at the seeded rate of 30 earns 60.
        insertShift(noon.withTime(8, 0, 0, 0), noon.withTime(10, 0, 0, 0));
        Facade.getInstance().cache().setMonthTargetValue(context, 120);
        Facade.getInstance().cache().setWeekTargetValue(context, 600);
        start();

        assertEquals("60 " + Utils.getSymbol(), text(R.id.month_salary));
        // 60 of a month target of 120 is 50.0%; month and week totals are whole numbers, unlike
        // the two-decimal shift salary.
        assertEquals("50.0%", text(R.id.month_target_percentage));
        assertEquals("60 " + Utils.getSymbol(), text(R.id.week_salary));
        // The same 60 counts toward the week, and 60 of 600 is 10.0%.
        assertEquals("10.0%", text(R.id.week_target_percentage));
    }

    @Test
    public void setMonthAndWeekTargets() {
        Facade.getInstance().cache().setMonthTargetValue(context, 1000);
        Facade.getInstance().cache().setWeekTargetValue(context, 1000);
        start();

        click(R.id.month_target_container);
        tap(R.id.plus);
        tapDone();
        click(R.id.week_target_container);
        tap(R.id.minus);
        tapDone();

        // plus took the month target from 1000 to 1500, and minus took the week target from 1000
        // to 900.
        assertEquals(1500, Facade.getInstance().cache().getMonthTargetValue(context));
        assertEquals(900, Facade.getInstance().cache().getWeekTargetValue(context));
        // No shifts: 0 of the target
        assertEquals("0.0%", text(R.id.month_target_percentage));
    }

    @Test
    public void daySalaryPager() throws Exception {
        begin();
        ViewPager2 pager = (ViewPager2) view(R.id.days_view_pager);
        // Item 1 of the pager is the current week, which today() also uses.
        assertEquals(1, pager.getCurrentItem());

        // Tap an empty day: create a shift there
        click(today());
        assertEquals(context.getString(R.string.create_shift), dialogText(R.id.label));
        tapDone();
        assertEquals(1, shifts().size());
        // A new shift starts on the tapped day at the current time; begin reset the clock, so that
        // time is noon.
        assertEquals(noon, shifts().get(0).getShift().getStart());

        // Tap a day with one shift: edit it
        click(today());
        assertEquals(context.getString(R.string.edit_shift), dialogText(R.id.label));
        // close shuts the editor without saving, so the count stays at one.
        tap(R.id.close);

        // Long press: add on that day
        today().performLongClick();
        // idle lets the sheet from the long press show before done is tapped.
        idle();
        tapDone();
        assertEquals(2, shifts().size());

        // Tap a day with two shifts: pick one, then edit it
        click(today());
        assertEquals(context.getString(R.string.choose_shift), dialogText(R.id.label));
        // Both shifts were created at noon, so the first row that starts with "12:00" will do.
        pick("12:00");
        assertEquals(context.getString(R.string.edit_shift), dialogText(R.id.label));
    }

    @Test
    public void addShift() throws Exception {
        begin();
        click(R.id.add);
        // The add menu's first choice opens a date sheet and then the create-shift sheet.
        pick(context.getString(R.string.add_new_shift));
        assertEquals(context.getString(R.string.date), dialogText(R.id.label));
        tapDone();
        assertEquals(context.getString(R.string.create_shift), dialogText(R.id.label));
        tapDone();

        List<ShiftContainer> shifts = shifts();
        assertEquals(1, shifts.size());
        // The chosen date (today) at the current time
        assertEquals(noon, shifts.get(0).getShift().getStart().withSecondOfMinute(0).withMillisOfSecond(0));
        // With no preset chosen, the salary comes from the seeded rate of 30.
        assertEquals(30f, shifts.get(0).getShift().getShiftSalary().getValue(), 0f);
    }

    @Test
    public void addShiftFromPreset() throws Exception {
        Work work = activeWork();
        // The preset is dated on this week's Friday so that its day differs from today.
        DateTime friday = noon.withDayOfWeek(DateTimeConstants.FRIDAY);
        ShiftContainer preset = ShiftUtils.createDefaultShift(work, new HashMap<>(), friday.withTime(7, 0, 0, 0), friday.withTime(15, 0, 0, 0));
        preset.getShift().setConstantName("Morning");
        preset.getShift().getShiftSalary().setValue(50f);
        FacadeUtils.insertShift(context, preset, new HashMap<>()).execute();
        idle();
        start();

        click(R.id.add);
        pick(context.getString(R.string.add_new_shift));
        // Picking the preset in the date sheet, then done on the date sheet and done on the create
        // sheet.
        pick("Morning");
        tapDone();
        tapDone();

        // shifts() leaves out presets, so only the new shift is counted.
        List<ShiftContainer> shifts = shifts();
        assertEquals(1, shifts.size());
        // The preset's 07:00 is used, but on the date that was chosen (today), not the preset's
        // Friday.
        assertEquals(noon.withTime(7, 0, 0, 0), shifts.get(0).getShift().getStart());
        // The preset's salary of 50 replaces the rate-based default.
        assertEquals(50f, shifts.get(0).getShift().getShiftSalary().getValue(), 0f);
    }

    @Test
    public void weeklyArrangement() throws Exception {
        start();
        click(R.id.add);
        pick(context.getString(R.string.set_up_weekly_arrangement));
        Dialog weekly = dialog();
        // right moves the sheet on one week; the expected dates below fall in the next week.
        tap(R.id.right);
        // No end before a start
        tap(R.id.end_day_4);
        assertSame(weekly, dialog());

        // With Sunday as the first day, day_2 is Monday and day_3 is Tuesday.
        setTime(weekly, R.id.start_day_2, 8, 0);
        setTime(weekly, R.id.end_day_2, 16, 0);
        setTime(weekly, R.id.start_day_3, 22, 0);
        // An end of 06:00 before a start of 22:00 rolls over to the next day: Tuesday 22:00 to
        // Wednesday 06:00.
        setTime(weekly, R.id.end_day_3, 6, 0);
        // The sheet is passed in, because each setTime leaves its time picker as the newest
        // dialog.
        tap(weekly, R.id.done);

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // This week's Sunday at 00:00, plus one week and one day, is next week's Monday.
        DateTime monday = new DateTime(calendar.getTime()).withTimeAtStartOfDay().plusWeeks(1).plusDays(1);
        List<ShiftContainer> shifts = shifts();
        assertEquals(2, shifts.size());
        // The DAO's row order is not relied on; the earlier start is taken as the first shift.
        ShiftContainer first = shifts.get(0).getShift().getStart().isBefore(shifts.get(1).getShift().getStart()) ? shifts.get(0) : shifts.get(1);
        ShiftContainer second = first == shifts.get(0) ? shifts.get(1) : shifts.get(0);
        assertEquals(monday.withTime(8, 0, 0, 0), first.getShift().getStart());
        assertEquals(monday.withTime(16, 0, 0, 0), first.getShift().getEnd());
        assertEquals(monday.plusDays(1).withTime(22, 0, 0, 0), second.getShift().getStart());
        assertEquals(monday.plusDays(2).withTime(6, 0, 0, 0), second.getShift().getEnd());
    }

    @Test
    public void switchActiveWork() throws Exception {
        FacadeUtils.insertWork(context, WorkUtils.createDefaultWork("Second job")).execute();
        idle();
        start();

        click(R.id.active_work_name);
        assertEquals(context.getString(R.string.current_work), dialogText(R.id.label));
        // Picking a row updates both the cached active work and the label on Home.
        pick("Second job");

        assertEquals("Second job", activeWork().getName());
        assertEquals("Second job", text(R.id.active_work_name));
    }

    @Test
    public void workPortal() throws Exception {
        start();
        click(R.id.portal);
        TextInputLayout address = dialog().findViewById(R.id.portal_address);
        // An address of only spaces counts as empty: the error shows and no URL is saved.
        address.getEditText().setText("   ");
        tapDone();
        assertEquals(context.getString(R.string.empty), address.getError());
        assertNull(activeWork().getUrl());

        address.getEditText().setText("work.example.com");
        tapDone();
        assertEquals("work.example.com", activeWork().getUrl());
        assertEquals(context.getString(R.string.portal_changed_content), snackbar());

        click(R.id.portal);
        // Once an address is set, a tap opens it with the https prefix from resources in front.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(context.getString(R.string.https) + "work.example.com", intent.getDataString());

        // A long press opens only the editor: no click follows on release
        hold(R.id.portal);
        assertTrue(dialog().isShowing());
        assertEquals("work.example.com", ((TextInputLayout) dialog().findViewById(R.id.portal_address)).getEditText().getText().toString());
        // The editor is open and no view intent was queued, so the release did not count as a tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---------------------------------------------------------------------------------------------

    /** Starts the app, then sets the clock to noon again (starting can take a while). */
    private void begin() {
        // Uses the same noon as the one the tests compare against.
        start();
        setNow(noon);
    }

    /** Lets the clock run on from the given time. */
    private static void setNow(DateTime now) {
        // The offset is cleared first, so the next reading is the plain system time.
        DateTimeUtils.setCurrentMillisOffset(0);
        // Offset = target − system time. If the system reads 09:00, the offset is +3 h, and the
        // clock then runs on from 12:00.
        DateTimeUtils.setCurrentMillisOffset(now.getMillis() - DateTimeUtils.currentTimeMillis());
    }

    /** Holds a fingerprint button for one second, as the user does to clock in or out. */
    private void hold(int id) {
        View view = view(id);
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, and up is 1000 ms later, so together they form one held
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moves the main looper one second on, so delayed long-press callbacks run while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The arc's progress (the SeekArc stand-in has no getter). */
    private int progress(int id) throws Exception {
        // The arc gives no way to read its progress, so its private int field is read by
        // reflection.
        Field field = SeekArc.class.getDeclaredField("progress");
        field.setAccessible(true);
        return field.getInt(view(id));
    }

    private static Dialog dialog() {
        // The newest dialog shown, even after it has been dismissed.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Clicks a view in the latest sheet. */
    private void tap(int id) {
        tap(dialog(), id);
    }

    private void tap(Dialog sheet, int id) {
        sheet.findViewById(id).performClick();
        later();
    }

    private void tapDone() {
        tap(R.id.done);
    }

    /** Picks the first row whose text starts so in the latest list sheet. */
    private void pick(String name) {
        // Only rows laid out as children are searched; a match further down the list is not found
        // and fails the test.
        RecyclerView list = dialog().findViewById(R.id.details);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text)).getText().toString().startsWith(name)) {
                row.findViewById(R.id.container).performClick();
                // later gives the click's delayed work time to run before the next step.
                later();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps a time in a sheet and picks hour and minute in the time picker it opens. */
    private void setTime(Dialog sheet, int cell, int hour, int minute) {
        sheet.findViewById(cell).performClick();
        // idle lets the time picker dialog show before it is looked up as the newest.
        idle();
        TimePicker picker = dialog().findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        // tapDone goes to the picker, which is now the newest dialog, and not to the sheet behind
        // it.
        tapDone();
    }

    /** Today's cell in the day pager's current week. */
    private View today() {
        // The first child of a ViewPager2 is its inner RecyclerView; adapter position 1 is the
        // current week.
        RecyclerView weeks = (RecyclerView) ((ViewPager2) view(R.id.days_view_pager)).getChildAt(0);
        ViewGroup week = (ViewGroup) weeks.findViewHolderForAdapterPosition(1).itemView;
        for (int id : new int[]{R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6, R.id.day_7}) {
            DaySalary day = week.findViewById(id);
            // Cells are matched by the start of their day against the start of today.
            if (day.getDateTime().equals(noon.withTimeAtStartOfDay())) {
                return day.findViewById(R.id.container);
            }
        }
        throw new AssertionError("today is not in the current week");
    }

    private void insertShift(DateTime start, DateTime end) throws Exception {
        // The insert runs before idle, so the screen that starts afterwards finds the shift.
        FacadeUtils.insertShift(context, ShiftUtils.createDefaultShift(activeWork(), new HashMap<>(), start, end), new HashMap<>()).execute();
        idle();
    }

    private Work activeWork() throws Exception {
        long id = Facade.getInstance().cache().getActiveWork(context);
        // The active work is looked up by the id the cache holds, on a background thread.
        return background(() -> AppDatabase.getDefaultInstance(context).workDao().getWork(id));
    }

    /** The active work's shifts (not presets), as stored. */
    private List<ShiftContainer> shifts() throws Exception {
        long id = Facade.getInstance().cache().getActiveWork(context);
        return background(() -> AppDatabase.getDefaultInstance(context).shiftDao().getAllShiftDetails(id));
    }

    /**
     * One new executor for each call; get blocks until the result comes back and wraps a failure
     * in an ExecutionException.
     */
    private static <T> T background(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            // Shut down in finally, so an error leaves no worker thread behind.
            executor.shutdown();
        }
    }
}
