/*
 * Bottom sheet for picking a whole number from 0 to 99999 on a NumberPicker, with optional step
 * buttons. setPlusMinusValue shows the plus and minus labels and sets the step they add or
 * subtract. setValue fills the picker and setName fills its label. Done calls the
 * OnSelectListener, which reads the choice back through getValue, then dismisses; close just
 * dismisses.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

import java.text.NumberFormat;

public class TargetPickerDialog extends BottomSheetDialog {

    private NumberPicker value;

    private TextView label;
    private TextView plus;
    private TextView minus;

    private DelayImageButton done;
    private DelayImageButton close;

    /**
     * Step used by the plus and minus labels. While it is 0, which lasts until setPlusMinusValue
     * runs, taps on them change nothing.
     */
    private int plusMinusValue;

    private OnSelectListener listener;

    public TargetPickerDialog(Context context) {
        super(context);
        setContentView(R.layout.sheet_target_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        value = findViewById(R.id.value);

        label = findViewById(R.id.label);

        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        value.setMinValue(0);
        value.setMaxValue(99999);
        value.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return NumberFormat.getNumberInstance().format(i);
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (plusMinusValue != 0) {
                    // With a step of 50 and a value of 99980 the sum is 100030, which is outside
                    // the range; NumberPicker.setValue decides how such a value is brought back
                    // into 0..99999.
                    value.setValue(value.getValue() + plusMinusValue);
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (plusMinusValue != 0) {
                    value.setValue(value.getValue() - plusMinusValue);
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener runs before dismiss, so it can still read getValue from the
                    // open sheet.
                    listener.onTargetSelected(TargetPickerDialog.this);
                }
                dismiss();
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }, 100);
    }

    public void setPlusMinusValue(int plusMinusValue) {
        Utils.changeViewVisibility(plus,true);
        Utils.changeViewVisibility(minus,true);

        this.plusMinusValue = plusMinusValue;

        // A step of 25 gives the labels "+25" and "-25".
        plus.setText(String.format("+%d", plusMinusValue));
        minus.setText(String.format("-%d", this.plusMinusValue));
    }

    public void setValue(int value) {
        this.value.setValue(value);
    }

    public void setName(String name) {
        label.setText(name);
    }

    public int getValue() {
        return value.getValue();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onTargetSelected(TargetPickerDialog dialog);
    }
}
