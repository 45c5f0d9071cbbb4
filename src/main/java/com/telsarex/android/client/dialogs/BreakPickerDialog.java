/*
 * Edits a whole number from 0 to 999 plus a payment flag in a bottom sheet. Callers preset both
 * with setValue and setPayment. On confirm, the listener receives the dialog and reads the choice
 * back through getValue and isPayment before the sheet is dismissed. Closing discards the edits
 * without a callback.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;

public class BreakPickerDialog extends BottomSheetDialog {

    private CheckBox payment;
    private NumberPicker value;
    private DelayImageButton done;
    private DelayImageButton close;

    //Listener
    private OnSelectListener listener;

    //----------------------------------------------------------------------------------------------
    public BreakPickerDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_break_picker);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        payment = findViewById(R.id.payment);
        value = findViewById(R.id.value);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        // The picker range is fixed here at 0 to 999, so setValue should be given a number within
        // it.
        value.setMinValue(0);
        value.setMaxValue(999);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The getters still reflect the widgets here, since dismiss runs only after
                    // the listener returns.
                    listener.onBreakSelected(BreakPickerDialog.this);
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
    public void setPayment(boolean payment) {
        this.payment.setChecked(payment);
    }

    //----------------------------------------------------------------------------------------------
    public void setValue(int value) {
        this.value.setValue(value);
    }

    //----------------------------------------------------------------------------------------------
    public boolean isPayment() {
        // Reads the checkbox directly, so it includes any toggle the user made after setPayment.
        return payment.isChecked();
    }

    //----------------------------------------------------------------------------------------------
    public int getValue() {
        // Reads the picker directly, so it returns whatever the user scrolled to, not necessarily
        // the value last passed to setValue.
        return value.getValue();
    }

    //----------------------------------------------------------------------------------------------
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------
    public interface OnSelectListener {
        void onBreakSelected(BreakPickerDialog breakPickerDialog);
    }

}
