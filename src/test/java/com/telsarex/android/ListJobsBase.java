package com.telsarex.android;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.android.client.utils.ItemTouchHelperAdapter;
import com.telsarex.android.client.utils.ItemTouchHelperCallback;

import org.robolectric.shadows.ShadowDialog;


/** Steps shared by the Graphs, Settings lists and App job tests: taps with the app's click delays, rows, dialogs. */
abstract class ListJobsBase extends AppTestBase {

    protected void tap(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    /** Taps the floating add button (fragments hold other views with the id add). */
    protected void tapAdd() {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.bottom_app_bar).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == R.id.add) tap(bar.getChildAt(i));
        }
    }

    protected void tab(int menuId) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(menuId);
        idle();
    }

    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The item view at an adapter position, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the row of a list that shows the given text (e.g. a picker's option). */
    protected void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view with text " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags a row from one position to another as the ItemTouchHelper does: one swap per row passed. */
    protected void drag(RecyclerView list, int from, int to) {
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter());
        for (int step = from < to ? 1 : -1, i = from; i != to; i += step) {
            callback.onMove(list, list.findViewHolderForAdapterPosition(i), list.findViewHolderForAdapterPosition(i + step));
            idle();
        }
    }

    protected void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

}
