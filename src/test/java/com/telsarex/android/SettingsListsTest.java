/*
 * Drives the Settings tab's list cards for works, tags, extras and preset shifts, then checks the
 * effect both in the local store through Facade and in the RecyclerView rows. Each test opens its
 * card with openCard, which starts the activity. Data a test needs beyond the seed (an extra work,
 * a tagged shift, a preset) is inserted before that call. Deleting and reordering happen in edit
 * mode, which the R.id.edit button toggles. The asserted counts show the seed as one work, three
 * tags, three extras and no presets, and each list's adapter holds one row more than the stored
 * items.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.RewardOptions.RewardType;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Settings tab lists: works, tags, extras, preset shifts and the hub's counts. */
public class SettingsListsTest extends ListJobsBase {

    // ---- works

    @Test
    public void addWorkAfterRewardedAd() {
        // The list is read from the activity after the card is tapped.
        RecyclerView works = openCard(R.id.works, R.id.work_options);
        // The ad object is taken before the add; the check after done shows it is no longer the
        // current one, so the add flow used it.
        Object ad = PurchasesAdsTest.rewardedAd(activity, RewardType.ADD_WORK);
        tapAdd();
        setText(dialog(), R.id.text, "Night job");
        tap(dialog().findViewById(R.id.done));
        assertNotSame("the rewarded ad plays first", ad, PurchasesAdsTest.rewardedAd(activity, RewardType.ADD_WORK));

        // The new work is listed after the seeded one.
        assertEquals("Night job", workNames().get(1));
        // Two works are stored, and the adapter holds three rows.
        assertEquals(3, works.getAdapter().getItemCount());
    }

    @Test
    public void renameWorkRefusesEmptyName() {
        RecyclerView works = openCard(R.id.works, R.id.work_options);
        tap(row(works, 0), R.id.card_container);
        Dialog editor = dialog();
        // The name is only spaces, yet done is disabled, so spaces count as an empty name. The tag
        // and extra editors instead keep done enabled and set an error (see renameRefusingEmpty).
        setText(editor, R.id.text, "  ");
        assertFalse(editor.findViewById(R.id.done).isEnabled());
        setText(editor, R.id.text, "Cafe");
        tap(editor.findViewById(R.id.done));

        // The single seeded work was renamed, and no work was added.
        assertEquals("[Cafe]", workNames().toString());
        assertEquals("Cafe", text(row(works, 0), R.id.value));
    }

    @Test
    public void activateThenDeleteActiveWorkPassesActiveToFirst() {
        Work first = run(Facade.getInstance().local().getActiveWork(context));
        // copyWork changes and inserts the object it is given, so first and third end up the same
        // instance with the name "Third". The id of "Second" is read here, before the next call
        // overwrites it.
        long secondId = copyWork(first, "Second").getId();
        Work third = copyWork(first, "Third");
        // The rows are the seeded work, Second and Third, at rows 0, 1 and 2.
        RecyclerView works = openCard(R.id.works, R.id.work_options);
        tap(activity.findViewById(R.id.edit));
        // Row 2 is Third, which becomes the active work in the cache.
        tap(row(works, 2), R.id.active);
        assertEquals(third.getId(), Facade.getInstance().cache().getActiveWork(context));

        // A work above the active one goes: the active one keeps its star
        tap(row(works, 0), R.id.delete);
        // Confirms deleting the seeded work in row 0. That leaves Second in row 0 and Third in row
        // 1.
        tap(dialog().findViewById(R.id.done));
        // Edit mode is left and entered again before the star tints are read.
        tap(activity.findViewById(R.id.edit));
        tap(activity.findViewById(R.id.edit));
        // Third, now in row 1, still has the app colour, so it stays active.
        assertEquals(ContextCompat.getColor(context, R.color.app_color), star(row(works, 1)));
        assertEquals(ContextCompat.getColor(context, android.R.color.darker_gray), star(row(works, 0)));

        // Deletes Third, the active work.
        tap(row(works, 1), R.id.delete);
        tap(dialog().findViewById(R.id.done));
        assertEquals("[Second]", workNames().toString());
        // The active work passes to the only work left, Second.
        assertEquals(secondId, Facade.getInstance().cache().getActiveWork(context));
    }

    @Test
    public void lastWorkIsNotDeleted() {
        RecyclerView works = openCard(R.id.works, R.id.work_options);
        tap(activity.findViewById(R.id.edit));
        // Deleting the only work is refused: a snackbar shows and the store keeps one work.
        tap(row(works, 0), R.id.delete);

        assertEquals(context.getString(R.string.single_work_deletion), snackbar());
        assertEquals(1, workNames().size());
    }

    // ---- tags

    @Test
    public void addTagWithColour() {
        // The three seeded tags fill positions 0 to 2, so the new tag takes index and position 3.
        openCard(R.id.tags, R.id.tag_options);
        tapAdd();
        Dialog editor = dialog();
        setText(editor, R.id.name, "Holiday");
        tap(editor.findViewById(R.id.color));
        ColorPickerView picker = dialog().findViewById(R.id.color_picker);
        // The picker's inner width is split into 8 equal cells.
        float cell = (picker.getWidth() - picker.getPaddingLeft() - picker.getPaddingRight()) / 8f;
        // the fourth column (hue 120) of the fourth row (full saturation and value)
        touch(picker, picker.getPaddingLeft() + 3.5f * cell, picker.getPaddingTop() + 3.5f * cell);
        // The first done closes the colour dialog. The editor was kept in a variable because
        // dialog() now returns the latest dialog.
        tap(dialog().findViewById(R.id.done));
        tap(editor.findViewById(R.id.done));

        Tag tag = tags().get(3);
        assertEquals("Holiday", tag.getName());
        assertEquals(Color.GREEN, tag.getColor());
        assertEquals(3, tag.getPosition());
    }

    @Test
    public void renameTagRefusesEmptyName() {
        // The tag editor's name field is R.id.name.
        renameRefusingEmpty(R.id.tags, R.id.tag_options, 0, R.id.name, "Early");
        assertEquals("Early", tags().get(0).getName());
    }

    @Test
    public void deleteTagShowsShiftCountAndKeepsShifts() {
        Tag tag = tags().get(1);
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        // The shift is built and inserted with empty extra maps, so it carries only the tag.
        ShiftContainer shift = ShiftUtils.createDefaultShift(work, new HashMap<>(), new DateTime(2024, 5, 1, 9, 0), new DateTime(2024, 5, 1, 17, 0));
        shift.getTags().add(tag);
        run(FacadeUtils.insertShift(context, shift, new HashMap<>()));
        RecyclerView list = openCard(R.id.tags, R.id.tag_options);
        tap(activity.findViewById(R.id.edit));
        tap(row(list, 1), R.id.delete);

        Dialog alert = dialog();
        String content = text(alert.findViewById(R.id.content));
        // The alert's text includes the note formatted with 1, the single shift that carries this
        // tag.
        assertTrue(content.contains(context.getString(R.string.note_delete_shifts, 1)));
        // The check for the word "deleted" works only on English text.
        assertFalse(content, content.contains("deleted")); // the shifts are kept
        tap(alert.findViewById(R.id.done));
        assertEquals(2, tags().size());
        assertFalse(tags().contains(tag));
        // The shift is still stored.
        assertEquals(1, run(Facade.getInstance().local().getAllShifts(context)).size());
        // The link between the shift and the deleted tag is gone.
        assertEquals(0, (int) run(Facade.getInstance().local().getShiftTagCount(context, tag.getId())));
    }

    @Test
    public void reorderTags() {
        List<Tag> before = tags();
        // Dragging row 2 to row 0 gives the order 2, 0, 1.
        dragInEditMode(R.id.tags, R.id.tag_options, 2, 0);

        List<Tag> after = tags();
        assertEquals(before.get(2).getName() + before.get(0).getName() + before.get(1).getName(),
                after.get(0).getName() + after.get(1).getName() + after.get(2).getName());
        // Positions are numbered again to match the new order.
        assertEquals(2, after.get(2).getPosition());
    }

    // ---- extras

    @Test
    public void addExtraAsBonusOrDeduction() {
        openCard(R.id.extras, R.id.extra_options);
        // Bonus and Fine follow the three seeded extras, at indexes 3 and 4.
        addExtra("Bonus", true);
        addExtra("Fine", false);

        List<Extra> extras = extras();
        assertEquals("Bonus", extras.get(3).getName());
        assertTrue(extras.get(3).isBonus());
        assertEquals("Fine", extras.get(4).getName());
        assertFalse(extras.get(4).isBonus());
        // The position stored with an extra equals its index in the list.
        assertEquals(4, extras.get(4).getPosition());
    }

    @Test
    public void renameExtraRefusesEmptyName() {
        // The extra editor's name field is R.id.extra_name, unlike the tag editor's.
        RecyclerView list = renameRefusingEmpty(R.id.extras, R.id.extra_options, 1, R.id.extra_name, "Travel");
        assertEquals("Travel", extras().get(1).getName());
        assertEquals("Travel", text(row(list, 1), R.id.value));
    }

    @Test
    public void deleteExtra() {
        Extra extra = extras().get(0);
        RecyclerView list = openCard(R.id.extras, R.id.extra_options);
        tap(activity.findViewById(R.id.edit));
        tap(row(list, 0), R.id.delete);
        tap(dialog().findViewById(R.id.done));

        // Three extras were seeded and one was deleted, so two remain.
        assertEquals(2, extras().size());
        assertFalse(extras().contains(extra));
        // The adapter has one row more than the two remaining extras.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void reorderExtras() {
        List<Extra> before = extras();
        // Dragging row 0 to row 1 swaps the first two extras.
        dragInEditMode(R.id.extras, R.id.extra_options, 0, 1);

        List<Extra> after = extras();
        assertEquals(before.get(1).getName() + before.get(0).getName(), after.get(0).getName() + after.get(1).getName());
        assertEquals(1, after.get(1).getPosition());
    }

    // ---- preset shifts

    @Test
    public void addPresetShiftNameThenShift() {
        openCard(R.id.constant_shifts, R.id.const_shift_options);
        // Adding asks for a name first; the next done closes the shift editor that opens after it.
        tapAdd();
        setText(dialog(), R.id.text, "Morning");
        tap(dialog().findViewById(R.id.done));
        tap(dialog().findViewById(R.id.done));

        List<ShiftContainer> presets = run(Facade.getInstance().local().getConstantShifts(context));
        assertEquals(1, presets.size());
        // The preset name is stored as the shift's constant name.
        assertEquals("Morning", presets.get(0).getShift().getConstantName());
    }

    @Test
    public void editPresetShift() {
        storePreset("Evening");
        RecyclerView list = openCard(R.id.constant_shifts, R.id.const_shift_options);
        // storePreset checked that the salary was set, so the null here comes from this tap.
        tap(row(list, 0), R.id.salary_delete);

        assertEquals(null, run(Facade.getInstance().local().getConstantShifts(context)).get(0).getShift().getShiftSalary());
    }

    @Test
    public void renamePresetShift() {
        storePreset("Evening");
        RecyclerView list = openCard(R.id.constant_shifts, R.id.const_shift_options);
        // The row's date view shows the preset's name, and tapping it opens the rename dialog.
        tap(row(list, 0), R.id.date);
        setText(dialog(), R.id.text, "Late");
        tap(dialog().findViewById(R.id.done));

        assertEquals("Late", run(Facade.getInstance().local().getConstantShifts(context)).get(0).getShift().getConstantName());
        assertEquals("Late", text(row(list, 0), R.id.date));
    }

    @Test
    public void deletePresetShift() {
        storePreset("Evening");
        RecyclerView list = openCard(R.id.constant_shifts, R.id.const_shift_options);
        tap(row(list, 0), R.id.delete);
        tap(dialog().findViewById(R.id.done));

        assertEquals(0, run(Facade.getInstance().local().getConstantShifts(context)).size());
        // No presets are left, and the adapter still has one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ---- hub

    @Test
    public void hubShowsCounts() {
        // Adds a second work before start, so the hub counts it.
        copyWork(run(Facade.getInstance().local().getActiveWork(context)), "Second");
        start();
        tab(R.id.navigation_settings);

        assertEquals("2 " + context.getString(R.string.items), text(activity.findViewById(R.id.works_content)));
        assertEquals("3 " + context.getString(R.string.items), text(activity.findViewById(R.id.tags_content)));
        assertEquals("3 " + context.getString(R.string.items), text(activity.findViewById(R.id.extras_content)));
        // An empty list shows the no_items text instead of a count.
        assertEquals(context.getString(R.string.no_items), text(activity.findViewById(R.id.constant_shifts_content)));
    }

    // ---- helpers

    private RecyclerView openCard(int card, int list) {
        // Each call starts the activity and goes to the Settings tab before it taps the card.
        start();
        tab(R.id.navigation_settings);
        tap(activity.findViewById(card));
        return activity.findViewById(list);
    }

    /** Opens a row's editor, is refused an empty name, then saves the given one. */
    private RecyclerView renameRefusingEmpty(int card, int listId, int position, int nameField, String name) {
        RecyclerView list = openCard(card, listId);
        tap(row(list, position), R.id.card_container);
        Dialog editor = dialog();
        setText(editor, nameField, "");
        // Done is enabled here; it is tapped with an empty name.
        tap(editor.findViewById(R.id.done));
        // The editor stays open and shows the empty error.
        assertTrue(editor.isShowing());
        assertEquals(context.getString(R.string.empty), ((TextView) editor.findViewById(nameField)).getError());

        // The same editor saves once a name is typed.
        setText(editor, nameField, name);
        tap(editor.findViewById(R.id.done));
        return list;
    }

    private void dragInEditMode(int card, int list, int from, int to) {
        RecyclerView rows = openCard(card, list);
        // Edit mode is entered before the drag and left after it, before the test reads the stored
        // order.
        tap(activity.findViewById(R.id.edit));
        drag(rows, from, to);
        tap(activity.findViewById(R.id.edit));
    }

    private void storePreset(String name) {
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        // A fixed 17:00-23:00 shift with no extras.
        ShiftContainer preset = ShiftUtils.createDefaultShift(work, new HashMap<>(), new DateTime(2024, 5, 1, 17, 0), new DateTime(2024, 5, 1, 23, 0));
        preset.getShift().setConstantName(name);
        // The work's default salary must be set; editPresetShift depends on it to show that the
        // delete tap cleared it.
        assertTrue(preset.getShift().getShiftSalary() != null);
        run(FacadeUtils.insertShift(context, preset, new HashMap<>()));
    }

    private void addExtra(String name, boolean bonus) {
        tapAdd();
        Dialog editor = dialog();
        setText(editor, R.id.extra_name, name);
        ((android.widget.CompoundButton) editor.findViewById(R.id.extra_bonus)).setChecked(bonus);
        // Whether the new extra is a bonus is set on its switch before done.
        tap(editor.findViewById(R.id.done));
    }

    private Work copyWork(Work work, String name) {
        // The id is set to 0 before the insert, and then to the id insertWork returns. This
        // changes the caller's object.
        work.setId(0);
        work.setName(name);
        work.setId(run(FacadeUtils.insertWork(context, work)));
        return work;
    }

    private List<String> workNames() {
        List<String> names = new ArrayList<>();
        for (Work work : run(Facade.getInstance().local().getWorks(context))) names.add(work.getName());
        return names;
    }

    private List<Tag> tags() {
        return run(Facade.getInstance().local().getTags(context));
    }

    private List<Extra> extras() {
        return run(Facade.getInstance().local().getExtras(context));
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point, which the view receives as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int star(View row) {
        // Whether a work is active is read from the tint of its star icon: the app colour or dark
        // grey.
        return ImageViewCompat.getImageTintList(row.findViewById(R.id.active)).getDefaultColor();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }
}
