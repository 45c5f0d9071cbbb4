/*
 * Wraps a color picker view in a bottom sheet. setSelectedColor presets the view, and when the
 * user confirms, the listener receives the dialog and calls getSelectedColor before the sheet is
 * dismissed. The close button dismisses without notifying anyone, so a caller only learns of
 * confirmed choices.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;

public class ColorPickerDialog extends BottomSheetDialog {

    private DelayImageButton done;
    private DelayImageButton close;
    private ColorPickerView colorPicker;

    //Listener
    private OnSelectListener listener;

    //----------------------------------------------------------------------------------------------
    public ColorPickerDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_color_picker);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        colorPicker = findViewById(R.id.color_picker);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no listener set, confirming simply closes the sheet and the chosen
                    // color goes unread.
                    listener.onColorSelected(ColorPickerDialog.this);
                }
                dismiss();
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    //----------------------------------------------------------------------------------------------
    public int getSelectedColor() {
        // Reads straight from the view, so it returns the color currently shown, whether preset or
        // picked by the user.
        return colorPicker.getSelectedColor();
    }

    //----------------------------------------------------------------------------------------------
    public void setSelectedColor(int color) {
        // Presets the view with an int color of the same form that getSelectedColor returns.
        colorPicker.setColor(color, false);
    }

    //----------------------------------------------------------------------------------------------
    public void setListener(OnSelectListener listener) {
        // Only one listener is kept; a later call replaces it.
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------
    public interface OnSelectListener {
        void onColorSelected(ColorPickerDialog colorPickerDialog);
    }

}
