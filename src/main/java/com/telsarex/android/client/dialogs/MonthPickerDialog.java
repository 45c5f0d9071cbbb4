package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

import java.text.DateFormat;

import org.joda.time.DateTime;

/**
 * Bottom sheet for choosing a year and a month. The done listener reads the choice back through
 * getYear and getMonth.
 */
public class MonthPickerDialog extends BottomSheetDialog {
    private TextView label;
    private NumberPicker yearValue, monthValue;
    private DelayImageButton done, close;
    private DateFormat monthFormat;

    private OnSelectListener listener;

    public MonthPickerDialog(final Context context) {
        super(context);

        // Set up the view
        setContentView(R.layout.sheet_month_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        label = findViewById(R.id.label);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        yearValue = findViewById(R.id.year_value);
        monthValue = findViewById(R.id.month_value);

        // Set up pickers
        monthFormat = Utils.getFormat(context, "MMMM");

        // The year range runs from twenty years before to twenty after the current year, 41
        // values. With wrapping off, values outside it passed to setValue are clamped to the ends.
        yearValue.setMinValue(new DateTime().getYear() - 20);
        yearValue.setMaxValue(new DateTime().getYear() + 20);
        yearValue.setValue(new DateTime().getYear());
        yearValue.setWrapSelectorWheel(false);

        // Index i holds the localised name of month i + 1. With a minimum of 1, picker value 3
        // shows months[2].
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = monthFormat.format(new DateTime().withMonthOfYear(i + 1).toDate());
        }

        monthValue.setMinValue(1);
        monthValue.setMaxValue(12);
        monthValue.setDisplayedValues(months);
        monthValue.setValue(new DateTime().getMonthOfYear());
        monthValue.setWrapSelectorWheel(false);

        // Set up buttons
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Called before dismiss, and the listener reads the choice from the dialog it
                    // receives.
                    listener.onMonthSelected(MonthPickerDialog.this);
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
     * Retrieve the year chosen
     */
    public int getYear() {
        return yearValue.getValue();
    }

    /**
     * Retrieve the month chosen, in the range [1,12]
     */
    public int getMonth() {
        // Still returns a value when setYearOnly has hidden the month picker.
        return monthValue.getValue();
    }

    /**
     * Set the title of the picker
     */
    public void setTitle(String title) {
        label.setText(title);
    }

    /**
     * Set the picker to a specific year and month
     *
     * @param year  Value of the year to display by default
     * @param month Value of the month to display by default, in the range [1,12]
     */
    public void setYearMonth(int year, int month) {
        yearValue.setValue(year);
        monthValue.setValue(month);
    }

    /**
     * Set the picker to the month January and a specific year
     *
     * @param year Value of the year to display by default
     */
    public void setYearMonth(int year) {
        setYearMonth(year, 1);
    }

    /**
     * Make the picker show only the year selection
     */
    public void setYearOnly() {
        // Only hides the month picker. getMonth keeps returning its last value, which is January
        // after setYearMonth(year).
        Utils.changeViewVisibility(monthValue, false);
    }

    /**
     * Set the listener
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onMonthSelected(MonthPickerDialog dialog);
    }
}
