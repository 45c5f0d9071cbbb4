/*
 * Tests each Settings sub-screen (Pages, Shift, General) by changing a setting through its dialog,
 * checking the value in the Facade cache or in the active Work, then rebuilding the activity with
 * restart and checking the shown text. The @Before and @After methods save and restore the default
 * Locale and night mode, because the language and dark-mode tests change these for the whole
 * process. Taps go through the tap override, which requires an enabled view and reads the activity
 * again, since a tap may recreate it. Dialog helpers always act on the latest dialog that
 * ShadowDialog records, so each inDialog call targets the dialog opened last.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.ShiftUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.android.client.MainActivity;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Work;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Settings tab → Pages / Shift / General sub-screens: each setting through its dialog, stored and shown again after a restart. */
public class SettingsScreensTest extends AppTestBase {

    /**
     * A Monday at midnight; MONDAY.plusDays(4) is the Friday used for rest time.
     */
    private static final DateTime MONDAY = new DateTime(2024, 1, 1, 0, 0);

    private Locale locale;
    private int nightMode;

    @Before
    public void keepStatics() {
        // Both values are static across the process, so other tests would see what these tests
        // leave behind.
        locale = Locale.getDefault();
        nightMode = AppCompatDelegate.getDefaultNightMode();
    }

    @After
    public void restoreStatics() {
        Locale.setDefault(locale);
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    @Test
    public void changeLanguageRestartsInHebrew() {
        open(R.id.general);
        // Entry 1 of the language list is Hebrew; the cache stores the index.
        choose(R.id.language_container, 1);
        assertEquals(1, Facade.getInstance().cache().getLanguage(context));
        assertEquals(activity.getString(R.string.hebrew), text(R.id.language));
        // Robolectric records the started intent, which shows the app restarting into
        // MainActivity.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the app restarts", restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The code is taken from Locale rather than written out, because the JDK may report Hebrew
        // as "iw" or "he".
        String hebrew = new Locale("iw").getLanguage();
        assertEquals(hebrew, Utils.getLocale(context).getLanguage());

        open(R.id.general);
        // Opening the screen again shows that the new activity's configuration uses Hebrew.
        assertEquals(hebrew, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(activity.getString(R.string.hebrew), text(R.id.language));
    }

    @Test
    public void changeDarkModeSetsNightMode() {
        open(R.id.general);
        // Entry 1 sets MODE_NIGHT_YES and entry 2 sets MODE_NIGHT_NO.
        choose(R.id.dark_mode_container, 1);
        assertEquals(1, Facade.getInstance().cache().getDarkMode(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        choose(R.id.dark_mode_container, 2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // The stored mode survives the restart, and the row shows day_mode.
        restart();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.day_mode), text(R.id.dark_mode));
    }

    @Test
    public void homePageSettings() {
        open(R.id.pages);
        tap(R.id.shift_time_container);
        // 9:30 is stored as minutes: 9 × 60 + 30 = 570.
        TimePicker time = (TimePicker) inDialog(R.id.time_picker);
        time.setHour(9);
        time.setMinute(30);
        tap(inDialog(R.id.done));
        tap(R.id.month_target_container);
        // One tap of plus brings the month target to the 10500 asserted below.
        tap(inDialog(R.id.plus));
        tap(inDialog(R.id.done));
        tap(R.id.week_target_container);
        // One tap of minus brings the week target to 2400.
        tap(inDialog(R.id.minus));
        tap(inDialog(R.id.done));
        int[] rows = {R.id.shift_color_container, R.id.target_color_container, R.id.days_color_container};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // Each colour row opens its own picker; the colours go in the order red, green, blue.
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            ((ColorPickerView) inDialog(R.id.color_picker)).setColor(colors[i], true);
            tap(inDialog(R.id.done));
        }
        assertEquals(570, Facade.getInstance().cache().getDefaultShiftTime(context));
        assertEquals(10500, Facade.getInstance().cache().getMonthTargetValue(context));
        assertEquals(2400, Facade.getInstance().cache().getWeekTargetValue(context));
        assertEquals(Color.RED, Facade.getInstance().cache().getShiftProgressColor(context));
        assertEquals(Color.GREEN, Facade.getInstance().cache().getTargetProgressColor(context));
        assertEquals(Color.BLUE, Facade.getInstance().cache().getDaysProgressColor(context));

        restart();
        // The shown time uses the same formatter the screen uses for a Time of 9:30.
        assertEquals(ShiftUtils.getTimeAsLongString(activity, new Time(9, 30)), text(R.id.shift_time_value));
        assertTrue(text(R.id.month_target_value).startsWith(ShiftUtils.getSalaryFormatted(10500, 0)));
        assertTrue(text(R.id.week_target_value).startsWith(ShiftUtils.getSalaryFormatted(2400, 0)));
        assertEquals(Color.RED, cardColor(R.id.shift_color_value));
        assertEquals(Color.GREEN, cardColor(R.id.target_color_value));
        assertEquals(Color.BLUE, cardColor(R.id.days_color_value));
    }

    @Test
    public void shiftsPageSettings() {
        open(R.id.pages);
        choose(R.id.view_type_container, 1); // month
        choose(R.id.view_sort_container, 2); // salary
        choose(R.id.view_order_container, 1); // down
        tap(R.id.sum_line_container);
        // The include box is ticked before min_view_container opens the field picker.
        tap(R.id.min_view_include);
        tap(R.id.min_view_container);
        // Field 0 is the start hour.
        toggle(R.id.details, 0); // enter hour off
        toggle(R.id.details, 7); // score on
        tap(inDialog(R.id.done));
        assertEquals(1, Facade.getInstance().cache().getShiftsPageViewType(context));
        assertEquals(2, Facade.getInstance().cache().getShiftsPageViewSort(context));
        assertEquals(1, Facade.getInstance().cache().getShiftsPageViewOrder(context));
        assertTrue(Facade.getInstance().cache().getShiftsPageViewSumLine(context));
        assertTrue(Facade.getInstance().cache().getShiftsPageViewMin(context));
        assertFalse(Facade.getInstance().cache().getShiftsPageMinStart(context));
        assertTrue(Facade.getInstance().cache().getShiftsPageMinScore(context));

        restart();
        assertEquals(activity.getString(R.string.month), text(R.id.view_type));
        assertEquals(activity.getString(R.string.salary), text(R.id.view_sort));
        assertEquals(activity.getString(R.string.down), text(R.id.view_order));
        assertTrue(((CheckBox) activity.findViewById(R.id.sum_line_include)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.min_view_include)).isChecked());
        // Fields 0 to 2 are on by default. With field 0 off and field 7 on, the shown list is exit
        // hour, daily/hourly salary and score.
        assertEquals(activity.getString(R.string.exit_hour) + ", " + activity.getString(R.string.daily_hourly_salary)
                + ", " + activity.getString(R.string.score), text(R.id.min_view));
    }

    @Test
    public void graphsPageSettings() {
        open(R.id.pages);
        choose(R.id.bar_colors_container, 1); // joyful
        tap(R.id.line_color_container);
        ((ColorPickerView) inDialog(R.id.color_picker)).setColor(Color.MAGENTA, true);
        tap(inDialog(R.id.done));
        choose(R.id.time_format_container, 0); // clock
        assertEquals(1, Facade.getInstance().cache().getGraphsPageBarColors(context));
        assertEquals(Color.MAGENTA, Facade.getInstance().cache().getGraphsPageLineColor(context));
        assertEquals(0, Facade.getInstance().cache().getGraphsPageTimeFormat(context));

        restart();
        // After the restart the bar swatches show the joyful palette in order, first and fifth
        // checked.
        assertEquals(ColorTemplate.JOYFUL_COLORS[0], cardColor(R.id.bar_color1));
        assertEquals(ColorTemplate.JOYFUL_COLORS[4], cardColor(R.id.bar_color5));
        assertEquals(Color.MAGENTA, cardColor(R.id.line_color));
        assertEquals(activity.getString(R.string.clock), text(R.id.time_format));
    }

    @Test
    public void shiftDefaultsAreStoredAndCarriedByANewShift() {
        open(R.id.shift);
        tap(R.id.salary_container);
        // The daily type is chosen before the amount; 250 and 50 pennies are stored as 250.5.
        tap(inDialog(R.id.daily_type));
        ((NumberPicker) inDialog(R.id.value)).setValue(250);
        ((NumberPicker) inDialog(R.id.pennies)).setValue(50);
        tap(inDialog(R.id.done));
        setTime(R.id.night_start_container, 21, 0); // a rate between: the two views share one work
        tap(R.id.break_container); // ticks "include"
        // The second tap opens the break editor.
        tap(R.id.break_container);
        ((NumberPicker) inDialog(R.id.value)).setValue(45);
        // Marks the break as paid.
        tap(inDialog(R.id.payment));
        tap(inDialog(R.id.done));
        tap(R.id.extra_container); // ticks "include"
        // The second tap opens the default extras list.
        tap(R.id.extra_container);
        String tips = activity.getString(R.string.tips);
        // Rows are searched from 1 upward with no upper bound until the tips row is found, and its
        // edit button is tapped.
        for (int i = 1; ; i++) {
            View row = row(R.id.extras, i);
            if (tips.equals(((TextView) row.findViewById(R.id.extra_name)).getText().toString())) {
                tap(row.findViewById(R.id.extra_edit));
                break;
            }
        }
        ((NumberPicker) inDialog(R.id.value)).setValue(20);
        // Tips is set to 20 before the dialog closes.
        tap(inDialog(R.id.done));

        Work work = run(Facade.getInstance().local().getActiveWork(context));
        assertEquals(SalaryType.DAILY, work.getDefaultSalary().getType());
        assertEquals(250.5f, work.getDefaultSalary().getValue(), 0.001f);
        assertTrue(work.isDefaultBreakInclude());
        assertEquals(45, work.getDefaultBreak().getMinutes());
        assertTrue(work.getDefaultBreak().isPayment());
        assertTrue(work.isDefaultExtraInclude());
        assertEquals(new Time(21, 0), work.getNightRate().getStart());
        // A null end still yields a shift that carries the work's defaults.
        ShiftContainer shift = ShiftUtils.createDefaultShift(work, extraMap(), MONDAY.withHourOfDay(8), null);
        assertEquals(SalaryType.DAILY, shift.getShift().getShiftSalary().getType());
        assertEquals(250.5f, shift.getShift().getShiftSalary().getValue(), 0.001f);
        assertEquals(45, shift.getShift().getShiftBreak().getMinutes());
        assertTrue(shift.getShift().getShiftBreak().isPayment());
        // Tips 20, drive 13.8 and food −15 sum to 18.8.
        assertEquals(20 + 13.8f - 15, ShiftUtils.calculateShiftExtras(shift.getExtras()), 0.001f);

        restart();
        assertEquals(activity.getString(R.string.daily_salary), text(R.id.salary_label));
        assertTrue(text(R.id.salary_value).startsWith(ShiftUtils.getSalaryFormatted(250.5f, 2)));
        assertTrue(((CheckBox) activity.findViewById(R.id.break_include)).isChecked());
        assertTrue(text(R.id.break_value), text(R.id.break_value).startsWith("45 "));
        // The same 18.8 is shown with two decimals.
        assertTrue(text(R.id.extra_value).startsWith(ShiftUtils.getSalaryFormatted(18.8f, 2)));
    }

    @Test
    public void workRatesAreStoredAndTheSalaryFollows() {
        open(R.id.shift);
        tap(R.id.basis_rate_container);
        // The seven values map, in order, to basis hours, basis minutes and basis percent, first
        // extra hours, minutes and percent, and the percent beyond that. Here that is 6 h at 100%,
        // then 1 h at 150%, then 200%.
        rate("06", "00", "100", "01", "00", "150", "200");
        tap(R.id.night_rate_container);
        // The night rate is 7 h at 200%, then 2 h at 175%, then 210%.
        rate("07", "00", "200", "02", "00", "175", "210");
        setTime(R.id.night_start_container, 20, 0);
        setTime(R.id.night_end_container, 5, 0);
        // The night window starts at 20:00 and needs 1 h inside it.
        setTime(R.id.night_contains_container, 1, 0);
        tap(R.id.rest_rate_container);
        // The rest rate starts at 300%.
        rate("07", "00", "300", "02", "00", "175", "200");
        setTime(R.id.rest_start_container, 14, 0);
        setTime(R.id.rest_end_container, 20, 0);

        Work work = run(Facade.getInstance().local().getActiveWork(context));
        assertEquals(360, work.getRate().getBasisTime().getTotalMinutes());
        assertEquals(200, work.getRate().getExtraPercentage());
        assertEquals(200, work.getNightRate().getBasisPercentage());
        assertEquals(new Time(20, 0), work.getNightRate().getStart());
        assertEquals(60, work.getNightRate().getTimeContains().getTotalMinutes());
        assertEquals(300, work.getRestRate().getBasisPercentage());
        // hourly 30: 6 h basis + 1 h at 150% + 1 h at 200%
        assertEquals(180 + 45 + 60, salary(work, MONDAY.withHourOfDay(8), 8), 0.01f);
        // 19:00-22:00 holds 2 h of the 20:00 night: all at the night's 200%
        assertEquals(180, salary(work, MONDAY.withHourOfDay(19), 3), 0.01f);
        // Friday 13:00-16:00: 1 h basis, then rest from 14:00 at 300%
        assertEquals(30 + 180, salary(work, MONDAY.plusDays(4).withHourOfDay(13), 3), 0.01f);

        restart();
        assertEquals("20:00", text(R.id.night_start_value));
        assertEquals("05:00", text(R.id.night_end_value));
        assertEquals(ShiftUtils.getTimeAsLongString(activity, new Time(1, 0)), text(R.id.night_contains_value));
        assertEquals("14:00", text(R.id.rest_start_value));
        assertEquals("20:00", text(R.id.rest_end_value));
    }

    /** SettingsRateEditorDialog keeps hours in 0-23 and minutes in 0-59; a blank field counts 0. */
    @Test
    public void rateEditorRefusesOutOfRangeTimes() {
        open(R.id.shift);
        tap(R.id.basis_rate_container);
        // Typing is key by key, so "24" keeps only "2" and "75" keeps only "7", which gives 2:07.
        // The blank first extra fields give 0.
        rate("24", "75", "100", "", "", "125", "150"); // the 4 and the 5 are refused
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        assertEquals(new Time(2, 7), work.getRate().getBasisTime());
        assertEquals(0, work.getRate().getFirstExtraTime().getTotalMinutes());
    }

    /** MinViewEditorDialog and ExcelFieldsPickerDialog disable done once every field is off. */
    @Test
    public void fieldPickersRefuseToLeaveNoField() {
        open(R.id.pages);
        tap(R.id.min_view_container);
        for (int i = 0; i < 3; i++) {
            toggle(R.id.details, i); // the three fields on by default
        }
        assertFalse(inDialog(R.id.done).isEnabled());
        // Turning field 8 on makes done usable again.
        toggle(R.id.details, 8);
        assertTrue(inDialog(R.id.done).isEnabled());
        // The min view dialog is closed without saving before the General screen opens.
        dialog().dismiss();

        open(R.id.general);
        tap(R.id.columns_container);
        // The Excel picker has columns 0 to 5 and 7 on by default.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 7}) {
            toggle(R.id.fields, i); // the seven columns on by default
        }
        assertFalse(inDialog(R.id.done).isEnabled());
        // The stored Excel date setting is still true: unticking the column does not store it
        // while done is disabled.
        assertTrue(Facade.getInstance().cache().getExcelDate(context));
    }

    // ---------------------------------------------------------------------------------------------

    /** Starts the app (unless started), goes to the Settings tab and taps the given card. */
    private void open(int card) {
        // Switches to the Settings tab through the bottom navigation view.
        start();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        idle();
        tap(card);
    }

    /** Restarts the activity (saved state kept, views rebuilt from the stored settings). */
    private void restart() {
        // recreate replaces the activity instance, so the field is read again from the controller.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** Taps an enabled view; a restart may have replaced the activity. */
    @Override
    protected void tap(View view) {
        // Tapping a disabled view fails here with the view in the message, not as a silent no-op.
        assertTrue(view + " is enabled", view.isEnabled());
        super.tap(view);
        // A tap may restart the activity, for example after a language change.
        activity = controller.get();
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private Dialog dialog() {
        // Only the most recently shown dialog is reachable.
        return ShadowDialog.getLatestDialog();
    }

    private View inDialog(int id) {
        return dialog().findViewById(id);
    }

    /** The row at position of a dialog's list. */
    private View row(int listId, int position) {
        RecyclerView list = (RecyclerView) inDialog(listId);
        // A dialog's list may not have laid out the row yet.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // room for every row
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the open SettingsRateEditorDialog's fields (each cleared, then key by key) and taps done. */
    private void rate(String... values) {
        // The order matches the values passed to rate.
        int[] fields = {R.id.basis_hours, R.id.basis_minutes, R.id.basis_percentage, R.id.first_extra_hours,
                R.id.first_extra_minutes, R.id.first_extra_percentage, R.id.extra_percentage};
        for (int i = 0; i < fields.length; i++) {
            Editable text = ((EditText) inDialog(fields[i])).getText();
            // Clearing and then appending one character at a time lets the field's input filters
            // judge each key.
            text.clear();
            for (char key : values[i].toCharArray()) {
                text.append(key);
            }
        }
        tap(inDialog(R.id.done));
    }

    /** Taps a time row and sets its time picker. */
    private void setTime(int row, int hour, int minute) {
        tap(row);
        TimePicker picker = (TimePicker) inDialog(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        tap(inDialog(R.id.done));
    }

    private float salary(Work work, DateTime start, int hours) {
        // Builds a default shift with the stored extras, ends it after the given hours and prices
        // it.
        return ShiftUtils.calculateSalary(context,
                ShiftUtils.createDefaultShift(work, extraMap(), start, start.plusHours(hours)));
    }

    private Map<Long, Extra> extraMap() {
        Map<Long, Extra> map = new HashMap<>();
        // Reads the extras again from the store each time, keyed by id.
        for (Extra extra : run(Facade.getInstance().local().getExtras(context))) {
            map.put(extra.getId(), extra);
        }
        return map;
    }


    /** Ticks or unticks a row of the open dialog's checklist. */
    private void toggle(int listId, int position) {
        // Each checklist row toggles through its container view.
        tap(row(listId, position).findViewById(R.id.container));
    }

    private int cardColor(int id) {
        // Colour swatches are CardViews, and their background colour is read.
        return ((CardView) activity.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /** Taps a row, then the entry at position of the list it opens. */
    private void choose(int row, int position) {
        tap(row);
        // The row opens a picker, and the chosen entry is tapped through pick.
        pick(position);
    }

    /** Taps an entry of the open DetailPickerDialog (or BarColorsPickerDialog). */
    private void pick(int position) {
        // Both pickers list their entries under R.id.details.
        tap(row(R.id.details, position).findViewById(R.id.container));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
