package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.ShiftUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.android.client.MainActivity;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

/** Settings tab → Pages / Shift / General sub-screens: each setting through its dialog, stored and shown again after a restart. */
public class SettingsScreensTest extends AppTestBase {

    private Locale locale;
    private int nightMode;

    @Before
    public void keepStatics() {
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
        tap(R.id.language_container);
        pick(1);
        assertEquals(1, Facade.getInstance().cache().getLanguage(context));
        assertEquals(activity.getString(R.string.hebrew), text(R.id.language));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the app restarts", restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        String hebrew = new Locale("iw").getLanguage();
        assertEquals(hebrew, Utils.getLocale(context).getLanguage());

        open(R.id.general);
        assertEquals(hebrew, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(activity.getString(R.string.hebrew), text(R.id.language));
    }

    @Test
    public void changeDarkModeSetsNightMode() {
        open(R.id.general);
        tap(R.id.dark_mode_container);
        pick(1);
        assertEquals(1, Facade.getInstance().cache().getDarkMode(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        tap(R.id.dark_mode_container);
        pick(2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        restart();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.day_mode), text(R.id.dark_mode));
    }

    @Test
    public void excelColumnsAreChosen() {
        open(R.id.general);
        tap(R.id.columns_container);
        toggle(R.id.fields, 0); // date off
        toggle(R.id.fields, 14); // notes on
        tap(inDialog(R.id.done));
        assertFalse(Facade.getInstance().cache().getExcelDate(context));
        assertTrue(Facade.getInstance().cache().getExcelComments(context));
        assertTrue(Facade.getInstance().cache().getExcelDayOfWeek(context));
        String shown = text(R.id.columns);
        assertFalse(shown, shown.contains(activity.getString(R.string.date) + ","));
        assertTrue(shown, shown.endsWith(activity.getString(R.string.notes)));

        restart();
        assertEquals(shown, text(R.id.columns));
    }

    @Test
    public void homePageSettings() {
        open(R.id.pages);
        tap(R.id.shift_time_container);
        android.widget.TimePicker time = (android.widget.TimePicker) inDialog(R.id.time_picker);
        time.setHour(9);
        time.setMinute(30);
        tap(inDialog(R.id.done));
        tap(R.id.month_target_container);
        tap(inDialog(R.id.plus));
        tap(inDialog(R.id.done));
        tap(R.id.week_target_container);
        tap(inDialog(R.id.minus));
        tap(inDialog(R.id.done));
        int[] rows = {R.id.shift_color_container, R.id.target_color_container, R.id.days_color_container};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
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
        tap(R.id.view_type_container);
        pick(1); // month
        tap(R.id.view_sort_container);
        pick(2); // salary
        tap(R.id.view_order_container);
        pick(1); // down
        tap(R.id.sum_line_container);
        tap(R.id.min_view_include);
        tap(R.id.min_view_container);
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
        assertEquals(activity.getString(R.string.exit_hour) + ", " + activity.getString(R.string.daily_hourly_salary)
                + ", " + activity.getString(R.string.score), text(R.id.min_view));
    }

    @Test
    public void graphsPageSettings() {
        open(R.id.pages);
        tap(R.id.bar_colors_container);
        pick(1); // joyful
        tap(R.id.line_color_container);
        ((ColorPickerView) inDialog(R.id.color_picker)).setColor(Color.MAGENTA, true);
        tap(inDialog(R.id.done));
        tap(R.id.time_format_container);
        pick(0); // clock
        assertEquals(1, Facade.getInstance().cache().getGraphsPageBarColors(context));
        assertEquals(Color.MAGENTA, Facade.getInstance().cache().getGraphsPageLineColor(context));
        assertEquals(0, Facade.getInstance().cache().getGraphsPageTimeFormat(context));

        restart();
        assertEquals(ColorTemplate.JOYFUL_COLORS[0], cardColor(R.id.bar_color1));
        assertEquals(ColorTemplate.JOYFUL_COLORS[4], cardColor(R.id.bar_color5));
        assertEquals(Color.MAGENTA, cardColor(R.id.line_color));
        assertEquals(activity.getString(R.string.clock), text(R.id.time_format));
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
        toggle(R.id.details, 8);
        assertTrue(inDialog(R.id.done).isEnabled());
        dialog().dismiss();

        open(R.id.general);
        tap(R.id.columns_container);
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 7}) {
            toggle(R.id.fields, i); // the seven columns on by default
        }
        assertFalse(inDialog(R.id.done).isEnabled());
        assertTrue(Facade.getInstance().cache().getExcelDate(context));
    }

    // ---------------------------------------------------------------------------------------------

    /** Starts the app (unless started), goes to the Settings tab and taps the given card. */
    private void open(int card) {
        start();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        idle();
        tap(card);
    }

    /** Restarts the activity (saved state kept, views rebuilt from the stored settings). */
    private void restart() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** A click, then the 100 ms the app's DelayImageButtons wait. */
    private void tap(View view) {
        assertTrue(view + " is enabled", view.isEnabled());
        view.performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        idle();
        activity = controller.get();
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private View inDialog(int id) {
        return dialog().findViewById(id);
    }

    /** The row at position of a dialog's list. */
    private View row(int listId, int position) {
        RecyclerView list = (RecyclerView) inDialog(listId);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // room for every row
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ticks or unticks a row of the open dialog's checklist. */
    private void toggle(int listId, int position) {
        tap(row(listId, position).findViewById(R.id.container));
    }

    private int cardColor(int id) {
        return ((CardView) activity.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /** Taps an entry of the open DetailPickerDialog (or BarColorsPickerDialog). */
    private void pick(int position) {
        tap(row(R.id.details, position).findViewById(R.id.container));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
