/*
 * Lets the user choose a calendar day in a bottom sheet, either by tapping it and pressing done or
 * by tapping the same day twice quickly. The chosen day is held in selectedDate as a Joda DateTime
 * at local start of day and is updated by the calendar's change callback. getDate reads it back as
 * epoch milliseconds, and on confirm the listener receives the dialog to call it.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;

import org.joda.time.DateTime;

public class DatePickerDialog extends BottomSheetDialog {

    private CalendarView calendar;
    private TextView label;
    private DelayImageButton done;
    private DelayImageButton close;

    //Date
    private DateTime selectedDate;
    /**
     * Time of the last accepted tap in epoch ms; starting at 0 means the first tap can never count
     * as a double tap.
     */
    private long lastClicked;

    //Listener
    private OnSelectListener listener;

    //----------------------------------------------------------------------------------------------
    public DatePickerDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_date_picker);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        calendar = findViewById(R.id.calendar);
        label = findViewById(R.id.label);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        //Date
        selectedDate = new DateTime().withTimeAtStartOfDay();

        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months run from 0, so month + 1 turns 0 into January for Joda; the
                // time is cut to midnight so that dates compare by day only.
                DateTime date = new DateTime()
                        .withDate(year, month + 1, dayOfMonth)
                        .withTimeAtStartOfDay();
                // A second tap on the same day within 500 ms confirms the selection
                if (selectedDate.isEqual(date) && System.currentTimeMillis() - lastClicked < 500) {
                    // Goes through the done button, so a double tap notifies the listener and
                    // dismisses exactly like a press of done.
                    done.callOnClick();
                } else {
                    // A tap on another day, or on the same day after 500 ms, starts the window
                    // again: tapping the 5th and then the 5th again 300 ms later confirms, but 700
                    // ms later it only re-arms.
                    selectedDate = date;
                    lastClicked = System.currentTimeMillis();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateSelected(DatePickerDialog.this);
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
    public void setLabel(String label) {
        this.label.setText(label);
    }

    //----------------------------------------------------------------------------------------------
    public void setDate(long date) {
        // The given millis are stored without cutting to midnight, so unless they already fall at
        // start of day, a tap on that day will not match selectedDate and counts as a first tap.
        selectedDate = new DateTime(date);
        calendar.setDate(date);
    }

    //----------------------------------------------------------------------------------------------
    public long getDate() {
        return selectedDate.getMillis();
    }

    //----------------------------------------------------------------------------------------------
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------
    public interface OnSelectListener {
        void onDateSelected(DatePickerDialog datePickerDialog);
    }

}
