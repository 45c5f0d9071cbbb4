package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs of the Shifts tab: browse, sort, filter, sum line, card display and the saved default view. */
public class ShiftsJobsTest extends AppTestBase {

    private final DateTime today = new DateTime().withTimeAtStartOfDay();
    private final DateTime lastMonth = today.minusMonths(1).withDayOfMonth(1);

    @Test
    public void browseByDayMonthRangeAndAll() {
        Tag morning = tag("Morning");
        seed(today.withHourOfDay(8), today.withHourOfDay(16), morning);
        seed(lastMonth.withHourOfDay(10), lastMonth.withHourOfDay(12));
        openShifts();

        // Day view: today's shift only, and a dot of its tag's colour on the calendar
        assertEquals(1, listed());
        CompactCalendarView calendar = activity.findViewById(R.id.calendar);
        List<Event> events = calendar.getEvents(today.withHourOfDay(8).toDate());
        assertEquals(1, events.size());
        assertEquals(morning.getColor(), events.get(0).getColor());
        // Back one month: its first day is selected
        click(R.id.left);
        assertEquals(1, listed());

        // Month: pick this month again in the month picker
        select(R.id.view_type, 1);
        click(R.id.month_year);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_value)).setValue(today.getYear());
        ((NumberPicker) dialog.findViewById(R.id.month_value)).setValue(today.getMonthOfYear());
        done(dialog);
        assertEquals(1, listed());
        assertEquals(ddMM(today), date(0));

        // Range: from last month's first day to tomorrow holds both
        select(R.id.view_type, 2);
        click(R.id.start_month);
        pickDate(lastMonth);
        click(R.id.end_month);
        pickDate(today.plusDays(1));
        assertEquals(2, listed());

        select(R.id.view_type, 3);
        assertEquals(2, listed());
    }

    // ---------------------------------------------------------------------------------------

    private <T> T await(ExecutionTask<T> task) {
        List<T> result = new ArrayList<>();
        task.execute(new ExecutionTaskListener<T>() {
            @Override
            public void onSucceed(T value) {
                result.add(value);
            }

            @Override
            public void onFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        idle();
        assertEquals(1, result.size());
        return result.get(0);
    }

    private Tag tag(String name) {
        for (Tag tag : await(Facade.getInstance().local().getTags(context))) {
            if (tag.getName().equals(name)) {
                return tag;
            }
        }
        throw new AssertionError(name);
    }

    private ShiftContainer seed(DateTime start, DateTime end, Tag... tags) {
        Work work = await(Facade.getInstance().local().getActiveWork(context));
        Map<Long, Extra> extraMap = new HashMap<>();
        ShiftContainer container = ShiftUtils.createDefaultShift(work, extraMap, start, end);
        for (Tag tag : tags) {
            container.getTags().add(tag);
        }
        await(FacadeUtils.insertShift(context, container, extraMap));
        return container;
    }

    private void openShifts() {
        start();
        click(R.id.navigation_shifts);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.shifts);
    }

    /** Shift cards in the list (the adapter adds one spacer item). */
    private int listed() {
        return list().getAdapter().getItemCount() - 1;
    }

    /** The card at this position, once the list has been laid out. */
    private View card(int position) {
        later();
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        assertNotNull("no card at " + position, holder);
        return holder.itemView;
    }

    /** The date a card shows (dd/MM). */
    private String date(int position) {
        return ((TextView) card(position).findViewById(R.id.date)).getText().toString();
    }

    private static String ddMM(DateTime date) {
        return date.toString("dd/MM");
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private void done(Dialog dialog) {
        click(dialog.findViewById(R.id.done));
        later();
    }

    /** Runs what the app posts with a short delay (delayed buttons and menus). */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
    }

    /** Taps a day on the open DatePickerDialog's calendar, then done. */
    private void pickDate(DateTime date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.findViewById(R.id.calendar);
        try {
            Field delegateField = CalendarView.class.getDeclaredField("mDelegate");
            delegateField.setAccessible(true);
            Object delegate = delegateField.get(calendar);
            for (Class<?> type = delegate.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == CalendarView.OnDateChangeListener.class) {
                        field.setAccessible(true);
                        ((CalendarView.OnDateChangeListener) field.get(delegate))
                                .onSelectedDayChange(calendar, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        done(dialog);
    }
}
