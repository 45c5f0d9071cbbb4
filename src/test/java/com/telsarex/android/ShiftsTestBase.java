package com.telsarex.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Steps shared by the Shifts tab and shift editing tests: seeded shifts, the list, menus and dialogs. */
abstract class ShiftsTestBase extends AppTestBase {

    /** A Monday: shifts seeded from it fall on weekdays, outside rest days and night hours. */
    protected static final DateTime MONDAY = new DateTime(2025, 3, 10, 0, 0);

    /** Picks an option of the Shifts page's more menu. */
    protected void more(int index) {
        click(R.id.more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.options);
        later();
        click(options.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.container));
        later();
    }

    /** Clicks the row showing this text in the dialog (the text or the first parent that listens). */
    protected void choose(Dialog dialog, String text) {
        later();
        View row = find(dialog.getWindow().getDecorView(), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        later();
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    protected Tag tag(String name) {
        for (Tag tag : run(Facade.getInstance().local().getTags(context))) {
            if (tag.getName().equals(name)) {
                return tag;
            }
        }
        throw new AssertionError(name);
    }

    protected ShiftContainer seed(DateTime start, DateTime end, Tag... tags) {
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        Map<Long, Extra> extraMap = new HashMap<>();
        ShiftContainer container = ShiftUtils.createDefaultShift(work, extraMap, start, end);
        for (Tag tag : tags) {
            container.getTags().add(tag);
        }
        run(FacadeUtils.insertShift(context, container, extraMap));
        return container;
    }

    protected void openShifts() {
        start();
        click(R.id.navigation_shifts);
    }

    protected RecyclerView list() {
        return activity.findViewById(R.id.shifts);
    }

    /** Shift cards in the list (the adapter adds one spacer item). */
    protected int listed() {
        return list().getAdapter().getItemCount() - 1;
    }

    /** The card at this position, once the list has been laid out. */
    protected View card(int position) {
        later();
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        assertNotNull("no card at " + position, holder);
        return holder.itemView;
    }

    /** The date a card shows (dd/MM). */
    protected String date(int position) {
        return ((TextView) card(position).findViewById(R.id.date)).getText().toString();
    }

    protected static String ddMM(DateTime date) {
        return date.toString("dd/MM");
    }

    protected void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    protected void done(Dialog dialog) {
        click(dialog.findViewById(R.id.done));
        later();
    }

}
