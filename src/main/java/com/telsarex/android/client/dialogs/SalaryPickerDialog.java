/*
 * A bottom sheet for choosing a salary type (hourly or daily) and an amount. The amount is split
 * across two pickers: a whole part from 0 to 9999 and hundredths from 0 to 99. setFullValue and
 * getFullValue convert between that split and a float. The plus and minus buttons step the
 * hundredths by 10. Done notifies the listener, which reads the choice through the getters, and
 * then dismisses.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.server.database.entities.SalaryType;

import java.text.NumberFormat;

public class SalaryPickerDialog extends BottomSheetDialog {
    private RadioGroup salaryType;
    private NumberPicker value, pennies;
    private TextView plus, minus;
    private DelayImageButton done, close;

    private OnSelectListener listener;

    public SalaryPickerDialog(Context context) {
        super(context);

        // Set up the views
        setContentView(R.layout.sheet_salary_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        salaryType = findViewById(R.id.salary_type);

        value = findViewById(R.id.value);
        pennies = findViewById(R.id.pennies);

        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        // Init helpers
        value.setMinValue(0);
        // The whole part is limited to 0 to 9999. Larger amounts cannot be shown.
        value.setMaxValue(9999);
        value.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Uses the default locale's number format, so 1234 may appear with a grouping
                // separator, for example "1,234".
                return NumberFormat.getNumberInstance().format(value);
            }
        });

        pennies.setMinValue(0);
        pennies.setMaxValue(99);
        pennies.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                NumberFormat format = NumberFormat.getNumberInstance();
                // Pads the hundredths to two digits, so 5 is shown as "05" and reads as .05.
                format.setMinimumIntegerDigits(2);
                return format.format(value);
            }
        });

        // Set up listeners
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the hundredths change, with no carry into the whole part.
                // NumberPicker.setValue moves an out-of-range value such as 95 + 10 = 105 to an
                // end of the range.
                pennies.setValue(pennies.getValue() + 10);
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pennies.setValue(pennies.getValue() - 10);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSalarySelected(SalaryPickerDialog.this);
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

    /**
     * Set the salary type of the picker
     */
    public void setType(SalaryType type) {
        // Any other type leaves the current radio selection unchanged.
        if (type == SalaryType.HOURLY) {
            salaryType.check(R.id.hourly_type);
        } else if (type == SalaryType.DAILY) {
            salaryType.check(R.id.daily_type);
        }
    }

    /**
     * Set the salary value
     */
    public void setFullValue(float value) {
        // The cast truncates the fraction, and the remainder becomes hundredths. For example, 12.5
        // becomes 12 and round(0.5 * 100) = 50.
        setValue((int) value);
        setPennies(Math.round((value % 1) * 100));
    }

    /**
     * Set the salary value
     */
    public void setValue(int value) {
        this.value.setValue(value);
    }

    /**
     * Set the salary value pennies
     */
    public void setPennies(int pennies) {
        this.pennies.setValue(pennies);
    }

    /**
     * Retrieve the salary type chosen
     */
    public SalaryType getType() {
        // Returns null when neither radio button is checked.
        if (salaryType.getCheckedRadioButtonId() == R.id.hourly_type) {
            return SalaryType.HOURLY;
        } else if (salaryType.getCheckedRadioButtonId() == R.id.daily_type) {
            return SalaryType.DAILY;
        }

        return null;
    }

    /**
     * Retrieve the salary chosen
     */
    public float getFullValue() {
        // Recombines the two pickers. For example, 12 and 34 give 12 + 34 / 100f = 12.34, held as
        // a float.
        return getValue() + (getPennies() / 100f);
    }

    /**
     * Retrieve the salary value chosen
     */
    public int getValue() {
        return value.getValue();
    }

    /**
     * Retrieve the salary pennies chosen
     */
    public int getPennies() {
        return pennies.getValue();
    }

    /**
     * Set the listener
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSalarySelected(SalaryPickerDialog dialog);
    }
}
