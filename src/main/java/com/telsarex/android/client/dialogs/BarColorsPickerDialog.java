/*
 * Lets the user pick one entry from a list shown in a RecyclerView. A tap in the adapter is
 * reported to the listener with its position and then closes the sheet, while the close button
 * dismisses without any callback. The dialog passes itself to the listener so one listener can
 * serve several pickers and tell them apart.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.BarColorsAdapter;
import com.telsarex.android.client.components.DelayImageButton;

import java.util.List;

public class BarColorsPickerDialog extends BottomSheetDialog {

    //Interface
    private RecyclerView details;
    private TextView label;
    private DelayImageButton close;

    //Adapter
    private BarColorsAdapter barColorsAdapter;

    //Listener
    private OnSelectListener listener;

    //----------------------------------------------------------------------------------------------
    public BarColorsPickerDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_detail_picker);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        details = findViewById(R.id.details);
        label = findViewById(R.id.label);
        close = findViewById(R.id.close);

        // The adapter is created once and kept, so setItems can swap its data later without
        // rebuilding the view.
        barColorsAdapter = new BarColorsAdapter(context);
        barColorsAdapter.setListener(new BarColorsAdapter.SelectListener() {
            @Override
            public void onBarColorsClicked(int position) {
                // The listener is notified before dismiss, and the position is passed through from
                // the adapter unchanged; with no listener a tap just closes the sheet.
                if (listener != null) {
                    listener.onBarColorsClicked(BarColorsPickerDialog.this, position);
                }
                dismiss();
            }
        });
        details.setAdapter(barColorsAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    //----------------------------------------------------------------------------------------------
    public void setLabel(String label) {
        this.label.setText(label);
    }

    //----------------------------------------------------------------------------------------------
    public void setItems(List<Pair<String, int[]>> items) {
        // Each pair carries a String and an int array. notifyDataSetChanged follows so the
        // RecyclerView redraws from the new list rather than showing stale rows.
        barColorsAdapter.setItems(items);
        barColorsAdapter.notifyDataSetChanged();
    }

    //----------------------------------------------------------------------------------------------
    public void setListener(OnSelectListener listener) {
        // Replaces any earlier listener; null means taps only dismiss.
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------
    public interface OnSelectListener {
        void onBarColorsClicked(BarColorsPickerDialog barColorsPickerDialog, int position);
    }

}
