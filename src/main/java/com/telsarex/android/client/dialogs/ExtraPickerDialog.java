/*
 * Lets the user choose a money amount for a shift extra with two number pickers: whole units from
 * 0 to 9999 and hundredths from 0 to 99. Two buttons move the hundredths by ten. setFullValue
 * splits a float across the pickers and getFullValue joins them back. Done gives the dialog to an
 * OnSelectListener, which reads the amount and whatever ShiftExtra the caller attached with
 * setShiftExtra; the dialog only stores that object.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.server.database.entities.ShiftExtra;

import java.text.NumberFormat;

public class ExtraPickerDialog extends BottomSheetDialog {
    private NumberPicker value, pennies;
    private TextView plus, minus, label;
    private DelayImageButton done, close;

    private OnSelectListener listener;
    private ShiftExtra shiftExtra;

    public ExtraPickerDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.sheet_extra_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        this.value = findViewById(R.id.value);
        this.pennies = findViewById(R.id.pennies);
        this.plus = findViewById(R.id.plus);
        this.minus = findViewById(R.id.minus);
        this.label = findViewById(R.id.label);
        this.done = findViewById(R.id.done);
        this.close = findViewById(R.id.close);

        value.setMinValue(0);
        value.setMaxValue(9999);
        // Uses the default locale's number format, so in an English locale 1234 is shown as
        // "1,234".
        value.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return NumberFormat.getNumberInstance().format(value);
            }
        });

        pennies.setMinValue(0);
        pennies.setMaxValue(99);
        pennies.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // A minimum of two integer digits pads single digits, so 5 hundredths is shown as
                // "05" rather than "5".
                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMinimumIntegerDigits(2);
                return format.format(value);
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds ten hundredths, so 35 becomes 45. NumberPicker.setValue decides what
                // happens when the result passes 99.
                pennies.setValue(pennies.getValue() + 10);
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts ten hundredths, so 45 becomes 35. NumberPicker.setValue decides what
                // happens below 0.
                pennies.setValue(pennies.getValue() - 10);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onExtraSelected(ExtraPickerDialog.this);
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

    /**
     * The cast drops the fraction and the remainder recovers it. For 12.35f this sets 12 whole
     * units and round(0.35 * 100) = 35 hundredths. Rounding absorbs float error such as 0.34999.
     */
    public void setFullValue(float fullValue) {
        setValue((int) fullValue);
        setPennies(Math.round((fullValue % 1) * 100));
    }

    public float getFullValue() {
        // Dividing by 100f keeps float division: 12 and 35 give 12.35, whereas integer division
        // would give 35 / 100 = 0 and a total of 12.
        return getValue() + getPennies() / 100f;
    }

    public void setValue(int value) {
        this.value.setValue(value);
    }

    public void setPennies(int pennies) {
        this.pennies.setValue(pennies);
    }

    public void setName(String name) {
        this.label.setText(name);
    }

    public int getValue() {
        return value.getValue();
    }

    public int getPennies() {
        return pennies.getValue();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public ShiftExtra getShiftExtra() {
        // Returns only what setShiftExtra stored; the dialog never reads or changes it.
        return shiftExtra;
    }

    public void setShiftExtra(ShiftExtra shiftExtra) {
        this.shiftExtra = shiftExtra;
    }

    public interface OnSelectListener {
        void onExtraSelected(ExtraPickerDialog dialog);
    }
}
