/*
 * Checks how the Shifts tab lists shifts: which ones each view type shows, how the sort and order
 * spinners reorder them, how filter dialogs narrow them, and what the sum line, opened or compact
 * cards and a saved default view display. Most tests seed three shifts through seedThree and then
 * read the listed dates in order through dates(), comparing them with ddMM of the expected days.
 * Options are picked by spinner position through select() and by menu position through more(), and
 * the assertions show what each position does.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.chip.Chip;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.telsarex.android.client.utils.ShiftFilter;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.server.database.entities.Tag;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs of the Shifts tab: browse, sort, filter, sum line, card display and the saved default view. */
public class ShiftsJobsTest extends ShiftsTestBase {

    /**
     * Midnight today; adding hours to it gives shift times on the current date.
     */
    private final DateTime today = new DateTime().withTimeAtStartOfDay();
    /**
     * The first day of the previous month, which is the day the calendar selects after stepping
     * back one month.
     */
    private final DateTime lastMonth = today.minusMonths(1).withDayOfMonth(1);

    @Test
    public void browseByDayMonthRangeAndAll() {
        Tag morning = tag("Morning");
        // Today 8–16 tagged Morning and last month's first day 10–12 give one shift in each month.
        seed(today.withHourOfDay(8), today.withHourOfDay(16), morning);
        seed(lastMonth.withHourOfDay(10), lastMonth.withHourOfDay(12));
        openShifts();

        // Day view: today's shift only, and a dot of its tag's colour on the calendar
        assertEquals(1, listed());
        CompactCalendarView calendar = activity.findViewById(R.id.calendar);
        // The calendar holds one event for today, in the Morning tag's colour.
        List<Event> events = calendar.getEvents(today.withHourOfDay(8).toDate());
        assertEquals(1, events.size());
        assertEquals(morning.getColor(), events.get(0).getColor());
        // Back one month: its first day is selected
        click(R.id.left);
        // Only last month's 10–12 shift falls on that first day.
        assertEquals(1, listed());

        // Month: pick this month again in the month picker
        select(R.id.view_type, 1);
        // The month picker takes the year and a month from 1 to 12, which matches Joda's
        // getMonthOfYear.
        click(R.id.month_year);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_value)).setValue(today.getYear());
        ((NumberPicker) dialog.findViewById(R.id.month_value)).setValue(today.getMonthOfYear());
        done(dialog);
        assertEquals(1, listed());
        // The only row is today's shift.
        assertEquals(ddMM(today), date(0));

        // Range: from last month's first day to tomorrow holds both
        select(R.id.view_type, 2);
        click(R.id.start_month);
        // Each end of the range is set by tapping the calendar in its own date dialog.
        pickDate(lastMonth);
        click(R.id.end_month);
        pickDate(today.plusDays(1));
        // Last month's first day through tomorrow covers both seeded shifts.
        assertEquals(2, listed());

        select(R.id.view_type, 3);
        // View type 3 shows every shift, whatever its date.
        assertEquals(2, listed());
    }

    @Test
    public void sortAndOrder() {
        seedThree();
        // The default sort is by date, ascending: Monday, Tuesday, Wednesday.
        assertEquals(List.of(ddMM(MONDAY), ddMM(MONDAY.plusDays(1)), ddMM(MONDAY.plusDays(2))), dates());
        select(R.id.sort_type, 1); // hours: 2 h, 5 h, 8 h
        assertEquals(List.of(ddMM(MONDAY), ddMM(MONDAY.plusDays(2)), ddMM(MONDAY.plusDays(1))), dates());
        // Order position 1 reverses the sort, giving 8 h, 5 h, 2 h.
        select(R.id.order_type, 1);
        assertEquals(List.of(ddMM(MONDAY.plusDays(1)), ddMM(MONDAY.plusDays(2)), ddMM(MONDAY)), dates());
        select(R.id.sort_type, 2); // salary, still descending: 240, 150, 60
        assertEquals(List.of(ddMM(MONDAY.plusDays(1)), ddMM(MONDAY.plusDays(2)), ddMM(MONDAY)), dates());
    }

    @Test
    public void filtersAddReplaceRemoveAndClear() {
        seedThree();
        // Paid time above 4 hours: Tuesday and Wednesday
        click(R.id.filter);
        // done stays disabled until a type, a sub-type and a value type have all been chosen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View done = dialog.findViewById(R.id.done);
        assertFalse(done.isEnabled());
        choose(dialog, ShiftUtils.getTypeName(context, ShiftFilter.Type.TIME));
        choose(dialog, ShiftUtils.getSubTypeName(context, new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.TOTAL)));
        assertFalse(done.isEnabled());
        choose(dialog, ShiftUtils.getValueTypeName(context, ShiftFilter.ValueType.BIGGER_THAN));
        assertTrue(done.isEnabled());
        ((TimePicker) dialog.findViewById(R.id.shift_time_picker)).setHour(4);
        ((TimePicker) dialog.findViewById(R.id.shift_time_picker)).setMinute(0);
        // The 4:00 on the picker is the threshold: the 8 h and 5 h shifts pass, the 2 h shift does
        // not.
        done(dialog);
        assertEquals(List.of(ddMM(MONDAY.plusDays(1)), ddMM(MONDAY.plusDays(2))), dates());

        // And tagged Morning: Tuesday only
        click(R.id.filter_add);
        dialog = ShadowDialog.getLatestDialog();
        choose(dialog, ShiftUtils.getTypeName(context, ShiftFilter.Type.TAG));
        ((CheckBox) find(dialog.getWindow().getDecorView(), "Morning")).setChecked(true);
        done(dialog);
        assertEquals(List.of(ddMM(MONDAY.plusDays(1))), dates());
        ViewGroup chips = activity.findViewById(R.id.filter_chips);
        // There is one chip per active filter, the time filter first and the tag filter second.
        assertEquals(2, chips.getChildCount());

        // Removing the tag chip brings Wednesday back
        ((Chip) chips.getChildAt(1)).performCloseIconClick();
        // idle() lets the removal be handled before the list is read.
        idle();
        assertEquals(List.of(ddMM(MONDAY.plusDays(1)), ddMM(MONDAY.plusDays(2))), dates());

        // The filter button replaces the filters: salary below 100 leaves Monday
        click(R.id.filter);
        dialog = ShadowDialog.getLatestDialog();
        choose(dialog, ShiftUtils.getTypeName(context, ShiftFilter.Type.SALARY));
        choose(dialog, ShiftUtils.getSubTypeName(context, new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.TOTAL)));
        choose(dialog, ShiftUtils.getValueTypeName(context, ShiftFilter.ValueType.SMALLER_THAN));
        ((NumberPicker) dialog.findViewById(R.id.salary_value)).setValue(100);
        done(dialog);
        // At 30 an hour the salaries are 60, 240 and 150, so only Monday's 60 is below 100.
        assertEquals(List.of(ddMM(MONDAY)), dates());
        assertEquals(1, chips.getChildCount());

        // filter_close drops every filter and hides the panel; later() lets the list reload first.
        click(R.id.filter_close);
        later();
        assertEquals(3, listed());
        assertEquals(View.GONE, activity.findViewById(R.id.filter_panel).getVisibility());
    }

    @Test
    public void sumLine() {
        seedThree();
        // The sum line starts hidden, and more(3) shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.sum_line_card).getVisibility());
        more(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sum_line_card).getVisibility());
        // 2 + 8 + 5 hours at 30 an hour
        assertEquals("15 " + context.getString(R.string.h), text(R.id.total_time));
        // startsWith allows more text after the amount, and the first argument puts the actual
        // text in the failure message.
        assertTrue(text(R.id.total_salary), text(R.id.total_salary).startsWith(ShiftUtils.getSalaryFormatted(450f)));
    }

    @Test
    public void compactViewOpenAllAndCloseAll() {
        seedThree();
        // Cards start collapsed.
        View card = card(0);
        assertEquals(View.GONE, card.findViewById(R.id.expansion_layout).getVisibility());
        // more(1) opens every card, and card(0) is fetched again after the change before its
        // layout is read.
        more(1);
        card = card(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.expansion_layout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rate_container).getVisibility());
        // Compact view hides the rows its settings leave out (the rate row by default)
        more(4);
        // min_view_active shows that compact view is on; the start row still shows but the rate
        // row is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.min_view_active).getVisibility());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.start_container).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.rate_container).getVisibility());
        // more(2) closes every card again.
        more(2);
        assertEquals(View.GONE, card(0).findViewById(R.id.expansion_layout).getVisibility());
    }

    @Test
    public void saveTheViewAsDefault() {
        seedThree();
        // Sort by salary in descending order with the sum line shown; more(5) then saves this view
        // as the default.
        select(R.id.sort_type, 2);
        select(R.id.order_type, 1);
        more(3);
        more(5);
        assertEquals(context.getString(R.string.saved), snackbar());

        // Reopening the tab restores all four settings and the descending salary order: Tuesday
        // 240, Wednesday 150, Monday 60.
        openShifts();
        assertEquals(3, ((Spinner) activity.findViewById(R.id.view_type)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.sort_type)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) activity.findViewById(R.id.order_type)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sum_line_card).getVisibility());
        assertEquals(List.of(ddMM(MONDAY.plusDays(1)), ddMM(MONDAY.plusDays(2)), ddMM(MONDAY)), dates());
    }

    @Test
    public void rangeEndsAreClampedAndUsedFilterChoicesAreWithdrawn() {
        seedThree();
        // Range view, with each end set through its own date dialog.
        select(R.id.view_type, 2);
        click(R.id.start_month);
        pickDate(MONDAY);
        // An end before the start becomes the day after the start: Monday only
        click(R.id.end_month);
        pickDate(MONDAY.minusDays(3));
        assertEquals(List.of(ddMM(MONDAY)), dates());
        // A start after the end becomes the day before the end
        click(R.id.start_month);
        // Ten days after Monday is past the Tuesday end, so the start moves to the day before it,
        // Monday, and the result does not change.
        pickDate(MONDAY.plusDays(10));
        assertEquals(List.of(ddMM(MONDAY)), dates());

        // The view goes back to all shifts before filtering, so the range no longer limits the
        // results.
        select(R.id.view_type, 3);
        click(R.id.filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, ShiftUtils.getTypeName(context, ShiftFilter.Type.TAG));
        ((CheckBox) find(dialog.getWindow().getDecorView(), "Morning")).setChecked(true);
        done(dialog);
        // A tag filter is used up; an exact paid time withdraws its sub-type
        click(R.id.filter_add);
        dialog = ShadowDialog.getLatestDialog();
        // later() lets the dialog fill in its choices before they are searched.
        later();
        // The tag type is no longer offered once a tag filter exists.
        assertNull(find(dialog.getWindow().getDecorView(), ShiftUtils.getTypeName(context, ShiftFilter.Type.TAG)));
        choose(dialog, ShiftUtils.getTypeName(context, ShiftFilter.Type.TIME));
        choose(dialog, ShiftUtils.getSubTypeName(context, new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.TOTAL)));
        choose(dialog, ShiftUtils.getValueTypeName(context, ShiftFilter.ValueType.EQUAL_TO));
        ((TimePicker) dialog.findViewById(R.id.shift_time_picker)).setHour(8);
        ((TimePicker) dialog.findViewById(R.id.shift_time_picker)).setMinute(0);
        // Exactly 8 h matches only Tuesday, which also carries the Morning tag.
        done(dialog);
        assertEquals(List.of(ddMM(MONDAY.plusDays(1))), dates());
        click(R.id.filter_add);
        dialog = ShadowDialog.getLatestDialog();
        choose(dialog, ShiftUtils.getTypeName(context, ShiftFilter.Type.TIME));
        // Total time already has an equal-to filter, so the total sub-type is not offered again,
        // while start still is.
        assertNull(find(dialog.getWindow().getDecorView(), ShiftUtils.getSubTypeName(context, new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.TOTAL))));
        assertNotNull(find(dialog.getWindow().getDecorView(), ShiftUtils.getSubTypeName(context, new ShiftFilter.SubType(ShiftFilter.SubTypeEnum.START))));
    }

    /** Monday 2 h, Tuesday 8 h tagged Morning, Wednesday 5 h; the Shifts tab on "all". */
    private void seedThree() {
        // At 30 an hour the three shifts pay 60, 240 and 150.
        seed(MONDAY.withHourOfDay(8), MONDAY.withHourOfDay(10));
        seed(MONDAY.plusDays(1).withHourOfDay(12), MONDAY.plusDays(1).withHourOfDay(20), tag("Morning"));
        seed(MONDAY.plusDays(2).withHourOfDay(6), MONDAY.plusDays(2).withHourOfDay(11));
        openShifts();
        select(R.id.view_type, 3);
    }

    private List<String> dates() {
        List<String> dates = new ArrayList<>();
        // listed() gives the row count and date(i) reads each row's date, in display order.
        for (int i = 0; i < listed(); i++) {
            dates.add(date(i));
        }
        return dates;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a day on the open DatePickerDialog's calendar, then done. */
    private void pickDate(DateTime date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendar = dialog.findViewById(R.id.calendar);
        try {
            // CalendarView keeps its listener in a delegate, so the private mDelegate field is
            // read to reach it.
            Field delegateField = CalendarView.class.getDeclaredField("mDelegate");
            delegateField.setAccessible(true);
            Object delegate = delegateField.get(calendar);
            // The listener field may be declared on the delegate's class or on any superclass, so
            // every level is scanned and each field of the listener type is called.
            for (Class<?> type = delegate.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    // CalendarView months run from 0, so Joda's month from 1 to 12 is reduced by
                    // one in the call.
                    if (field.getType() == CalendarView.OnDateChangeListener.class) {
                        field.setAccessible(true);
                        ((CalendarView.OnDateChangeListener) field.get(delegate))
                                .onSelectedDayChange(calendar, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field or a refused access fails the test instead of leaving the date
            // unpicked.
            throw new AssertionError(e);
        }
        // done confirms the chosen day for the start or end that is being edited.
        done(dialog);
    }
}
