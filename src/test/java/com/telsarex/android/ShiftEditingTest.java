/*
 * Drives the Shifts screen under Robolectric to edit one seeded shift, then checks both the stored
 * ShiftContainer and the card's views. Each test starts from openCard, which seeds a Monday
 * 8:00–16:00 shift and opens its card. The helpers pickTime, addDetail and addExtra click a row or
 * an add button and then work on whatever ShadowDialog reports as the latest dialog, so each step
 * relies on the previous dialog being the newest one. Results are read back through stored(),
 * which reloads all shifts from the local facade and requires exactly one, and through the card's
 * time and salary texts.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Editing a shift: in an open card of the Shifts list (saved at once) and in ShiftEditorDialog (saved on done). */
public class ShiftEditingTest extends ShiftsTestBase {

    @Test
    public void timesSalaryBreakScoreAndNotesInTheList() {
        // The card shows the seeded Monday shift, and every later check through stored() relies on
        // it being the only shift.
        View card = openCard();
        pickTime(card, R.id.start_container, 9, 0);
        pickTime(card, R.id.end_container, 17, 30);
        // The salary dialog splits the rate into whole units and pennies, so 45 and 50 give the
        // 45.5 checked below.
        click(card.findViewById(R.id.salary_per_hour_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.value)).setValue(45);
        ((NumberPicker) dialog.findViewById(R.id.pennies)).setValue(50);
        done(dialog);
        // Choosing the break detail opens a minutes picker, which is the latest dialog fetched on
        // the next line.
        addDetail(card, R.string.break_label);
        dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.value)).setValue(20);
        done(dialog);
        // The score detail opens no dialog; the rating bar sits on the card itself, and idle()
        // lets the change be handled before the next step.
        addDetail(card, R.string.score);
        ((RatingBar) card.findViewById(R.id.score)).setRating(4);
        idle();
        addDetail(card, R.string.notes);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("late start");
        done(dialog);

        // Start and end keep Monday's date; the time picker changes only the hour and minute.
        Shift shift = stored().getShift();
        assertEquals(MONDAY.withTime(9, 0, 0, 0), shift.getStart());
        assertEquals(MONDAY.withTime(17, 30, 0, 0), shift.getEnd());
        assertEquals(45.5f, shift.getShiftSalary().getValue(), 0.001f);
        assertEquals(20, shift.getShiftBreak().getMinutes());
        assertEquals(4f, shift.getScore(), 0.001f);
        assertEquals("late start", shift.getComments());
        // 8:30 less the unpaid 20 minutes
        assertEquals("08:10", ((TextView) card.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void deletingTheSalaryHidesTheRate() {
        View card = openCard();
        // A long click on the salary row exposes its delete control, while a plain click opens the
        // salary dialog as in the first test.
        card.findViewById(R.id.salary_per_hour_container).performLongClick();
        click(card.findViewById(R.id.salary_delete));

        assertNull(stored().getShift().getShiftSalary());
        // With no salary there is nothing for a rate to act on, so the rate row is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.rate_container).getVisibility());
    }

    @Test
    public void startAndNotesInTheShiftEditor() {
        openShifts();
        // A new shift begins with a date dialog; finishing it opens ShiftEditorDialog as the
        // newest dialog.
        click(addButton());
        done(ShadowDialog.getLatestDialog()); // the date: today
        Dialog editor = ShadowDialog.getLatestDialog();
        // The editor's rows sit inside its shift_view, so the same pickTime and addDetail helpers
        // work on it as on a card.
        pickTime(editor.findViewById(R.id.shift_view), R.id.start_container, 7, 15);
        addDetail(editor.findViewById(R.id.shift_view), R.id.add, R.string.notes);
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.text)).setText("from the editor");
        done(notes);
        // Nothing is stored yet, even after the notes dialog is done; the shift is saved only when
        // the editor itself is done.
        assertEquals(0, count(Facade.getInstance().local().getAllShifts(context)));
        done(editor);

        Shift shift = stored().getShift();
        assertEquals(7, shift.getStart().getHourOfDay());
        assertEquals(15, shift.getStart().getMinuteOfHour());
        assertEquals("from the editor", shift.getComments());
        assertEquals(1, listed());
    }

    @Test
    public void payRatesViewerEditorAndCustomNamedRates() {
        View card = openCard();
        // Tapping the rate row first shows a viewer of rates; finishing it opens the rate editor.
        click(card.findViewById(R.id.rate_container));
        Dialog viewer = ShadowDialog.getLatestDialog();
        // The viewer's adapter is read only after later(), once its list has been filled.
        later();
        assertTrue(((RecyclerView) viewer.findViewById(R.id.rates)).getAdapter().getItemCount() > 0);
        done(viewer);
        Dialog editor = ShadowDialog.getLatestDialog();
        // The custom option brings up the name, hours and percentage fields used below.
        click(editor.findViewById(R.id.custom));
        RecyclerView rates = editor.findViewById(R.id.rates);
        EditText name = editor.findViewById(R.id.custom_rate_name);
        // An empty name is refused
        click(editor.findViewById(R.id.add_custom_rate));
        // A blank name sets an error on the field and adds no row.
        assertNotNull(name.getError());
        assertEquals(2, rates.getAdapter().getItemCount()); // a header and the basis
        name.setText("Holiday");
        ((EditText) editor.findViewById(R.id.custom_rate_hours)).setText("2");
        ((EditText) editor.findViewById(R.id.custom_rate_percentage)).setText("200");
        click(editor.findViewById(R.id.add_custom_rate));
        // A valid entry adds one row to the header and the basis.
        assertEquals(3, rates.getAdapter().getItemCount());
        done(editor);

        List<ShiftRate> stored = stored().getRates();
        assertEquals(1, stored.size());
        assertEquals("Holiday", stored.get(0).getName());
        // The hours field is kept as a time span, so 2 hours is stored as 120 minutes; at 30 an
        // hour and 200% it adds 120 to the 180 earned in the other 6 hours.
        assertEquals(120, stored.get(0).getTime().getTotalMinutes());
        assertEquals(200, stored.get(0).getPercentage());
        // Once a custom rate is attached, the rate row shows the custom label instead of a named
        // rate.
        assertEquals(context.getString(R.string.custom), ((TextView) card.findViewById(R.id.rate_value)).getText().toString());
        // 6 h at 30 an hour and the 2 h Holiday at 200%
        assertEquals(ShiftUtils.getSalaryFormatted(300f), salary(card));
    }

    @Test
    public void extrasAddEditRemoveAndADeductionLowersThePay() {
        View card = openCard();
        // Base pay is 8 h at 30, which is 240, and a 20 tip gives 260.
        addExtra(card, R.string.tips, 20);
        assertEquals(ShiftUtils.getSalaryFormatted(260f), salary(card));
        // Food works as a deduction: it is stored as -15 and brings 260 down to 245.
        addExtra(card, R.string.food, 15);
        assertEquals(ShiftUtils.getSalaryFormatted(245f), salary(card));
        assertEquals(-15f, extra(R.string.food).getValue(), 0.001f);

        // The extras row opens an editor that lists each extra with its own edit and delete
        // buttons; later() lets the rows appear before extraRow searches for them.
        click(card.findViewById(R.id.extra_container));
        Dialog editor = ShadowDialog.getLatestDialog();
        later();
        click(extraRow(editor, R.string.tips).findViewById(R.id.extra_edit));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.value)).setValue(30);
        done(picker);
        // With tips at 30 the pay at this point is 240 + 30 - 15 = 255.
        assertEquals(30f, extra(R.string.tips).getValue(), 0.001f);
        later();
        click(extraRow(editor, R.string.food).findViewById(R.id.extra_delete));
        // extra() returns null once no stored extra has the food name.
        assertNull(extra(R.string.food));
        assertEquals(1, stored().getExtras().size());
        // Only the 30 tip is left, so the pay is 240 + 30 = 270.
        assertEquals(ShiftUtils.getSalaryFormatted(270f), salary(card));
    }

    @Test
    public void tagsAddAndRemove() {
        View card = openCard();
        addDetail(card, R.string.tags);
        // The tag is chosen by its visible text in the tag dialog.
        choose(ShadowDialog.getLatestDialog(), "Morning");
        assertEquals("Morning", stored().getTags().get(0).getName());
        ViewGroup chips = card.findViewById(R.id.chip_container);
        // Each tag on the shift is shown as one chip in the card's chip container.
        assertEquals(1, chips.getChildCount());

        ((Chip) chips.getChildAt(0)).performCloseIconClick();
        // Closing the chip removes the tag; idle() runs the resulting work before the store is
        // read.
        idle();
        assertTrue(stored().getTags().isEmpty());
        // With no tags left, the tag row is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.tag_container).getVisibility());
    }

    @Test
    public void deleteWithConfirmation() {
        View card = openCard();
        click(card.findViewById(R.id.delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The close button cancels, so the shift is still stored.
        click(confirm.findViewById(R.id.close));
        later();
        assertEquals(1, count(Facade.getInstance().local().getAllShifts(context)));

        click(card.findViewById(R.id.delete));
        // Confirming with done removes the shift from both the store and the list.
        done(ShadowDialog.getLatestDialog());
        assertEquals(0, count(Facade.getInstance().local().getAllShifts(context)));
        assertEquals(0, listed());
    }

    @Test
    public void anEarlierEndIsNextDayAndOnlyUnusedTagsAndExtrasAreOffered() {
        View card = openCard();
        pickTime(card, R.id.start_container, 22, 0);
        pickTime(card, R.id.end_container, 6, 0);
        // An end earlier than the start is taken as the next morning: 22:00 to 6:00 ends on
        // Tuesday at 6:00.
        assertEquals(MONDAY.plusDays(1).withHourOfDay(6), stored().getShift().getEnd());

        addDetail(card, R.string.tags);
        choose(ShadowDialog.getLatestDialog(), "Morning");
        // Once the shift has a tag, the card's tag_add button opens the tag chooser directly.
        click(card.findViewById(R.id.tag_add));
        Dialog tags = ShadowDialog.getLatestDialog();
        later();
        // Morning is already on the shift, so it is left out, while Noon is still offered.
        assertNull(find(tags.getWindow().getDecorView(), "Morning"));
        assertNotNull(find(tags.getWindow().getDecorView(), "Noon"));

        // Tips is added first so that the next extras list can be checked for it.
        addExtra(card, R.string.tips, 5);
        // The add button is pressed by hand instead of through addExtra, because the extras list
        // is checked before anything is chosen in it.
        click(card.findViewById(R.id.add));
        choose(ShadowDialog.getLatestDialog(), context.getString(R.string.additions_deductions));
        Dialog extras = ShadowDialog.getLatestDialog();
        // Tips is already used and is held back; food is still offered.
        assertNull(find(extras.getWindow().getDecorView(), context.getString(R.string.tips)));
        assertNotNull(find(extras.getWindow().getDecorView(), context.getString(R.string.food)));
    }

    // ---------------------------------------------------------------------------------------

    /** One shift, Monday 8:00 to 16:00 at 30 an hour, open in the Shifts list ("all"). */
    private View openCard() {
        // 8:00 to 16:00 is 8 hours, which at 30 an hour gives the 240 base pay used by the salary
        // checks.
        seed(MONDAY.withHourOfDay(8), MONDAY.withHourOfDay(16));
        openShifts();
        // View type 3 lists all shifts and more(1) opens every card, so card(0) is this shift with
        // its details showing.
        select(R.id.view_type, 3);
        more(1);
        return card(0);
    }

    private ShiftContainer stored() {
        // Every call reloads all shifts from the local store, so the result reflects every save
        // made so far.
        List<ShiftContainer> shifts = run(Facade.getInstance().local().getAllShifts(context));
        // Requiring exactly one shift makes any caller fail at once if an action added a second
        // shift or removed the only one.
        assertEquals(1, shifts.size());
        return shifts.get(0);
    }

    private int count(ExecutionTask<List<ShiftContainer>> task) {
        return run(task).size();
    }

    /** MainActivity's add button (shift cards have an add button of the same id). */
    private View addButton() {
        View button = activity.findViewById(R.id.add);
        // Starting from nav_view's parent and climbing one ancestor at a time, the loop stops at
        // the first add view that is a FloatingActionButton, passing over any card's add button
        // that findViewById reaches first.
        for (ViewGroup parent = (ViewGroup) activity.findViewById(R.id.nav_view).getParent(); !(button instanceof FloatingActionButton); ) {
            button = parent.findViewById(R.id.add);
            parent = (ViewGroup) parent.getParent();
        }
        return button;
    }

    private void pickTime(View shiftView, int row, int hour, int minute) {
        // Clicking the row opens a time dialog; its picker gets the hour and minute before done.
        click(shiftView.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setMinute(minute);
        done(dialog);
    }

    /** The shift view's add button, then a detail in its list. */
    private void addDetail(View shiftView, int detail) {
        addDetail(shiftView, R.id.add, detail);
    }

    private void addDetail(View shiftView, int addId, int detail) {
        click(shiftView.findViewById(addId));
        // The detail is chosen by its label from the list dialog that the add click opened.
        choose(ShadowDialog.getLatestDialog(), context.getString(detail));
    }

    private void addExtra(View card, int name, int value) {
        // Three dialogs follow in turn: the detail list, the extras list, then a value picker. The
        // value is entered as a positive number, and whether it adds or deducts comes from the
        // extra, as food shows.
        addDetail(card, R.string.additions_deductions);
        choose(ShadowDialog.getLatestDialog(), context.getString(name));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.value)).setValue(value);
        done(picker);
    }

    private ShiftExtra extra(int name) {
        for (ShiftExtra shiftExtra : stored().getExtras()) {
            // Stored extras hold only an id, so each one's name is looked up and compared with the
            // string resource.
            if (extraName(shiftExtra.getExtraId()).equals(context.getString(name))) {
                return shiftExtra;
            }
        }
        // null means no stored extra has that name, as happens after a delete.
        return null;
    }

    private String extraName(long extraId) {
        for (Extra extra : run(Facade.getInstance().local().getExtras(context))) {
            if (extra.getId() == extraId) {
                return extra.getName();
            }
        }
        // An id with no matching extra fails the test and reports that id.
        throw new AssertionError(extraId);
    }

    private View extraRow(Dialog editor, int name) {
        View row = find(editor.getWindow().getDecorView(), context.getString(name));
        // Climbs up from the label until an ancestor holds an edit button; that ancestor is the
        // extra's row, so its buttons act on that extra alone.
        while (row.findViewById(R.id.extra_edit) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String salary(View card) {
        return ((TextView) card.findViewById(R.id.salary)).getText().toString();
    }
}
