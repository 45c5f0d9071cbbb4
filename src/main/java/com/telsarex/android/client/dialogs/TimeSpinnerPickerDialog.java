/*
 * Bottom sheet for choosing hours and minutes in a 24-hour TimePicker inflated from
 * sheet_time_spinner_picker. Callers set the label and the starting time, from a Time or an
 * hour-minute pair, and register an OnSelectListener. Done calls the listener, which reads the
 * choice through getTime, getHour or getMinute, then always dismisses; close dismisses without
 * calling it. startTime is kept only for callers to set and read back.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.models.Time;

public class TimeSpinnerPickerDialog extends BottomSheetDialog {
    private TimePicker timePicker;

    private TextView label;
    private DelayImageButton done;
    private DelayImageButton close;

    private OnSelectListener listener;

    /**
     * Never read inside this class; a caller sets it before showing the sheet so a shared listener
     * can branch on isStartTime.
     */
    private boolean startTime;

    public TimeSpinnerPickerDialog(Context context) {
        super(context);
        setContentView(R.layout.sheet_time_spinner_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        timePicker = findViewById(R.id.time_picker);

        label = findViewById(R.id.label);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        timePicker.setIs24HourView(true);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTimeSelected(TimeSpinnerPickerDialog.this);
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

    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void setTime(Time time) {
        setTime(time.getHours(), time.getMinutes());
    }

    /**
     * The hour is on the 24-hour scale, 0 to 23, because the picker is set to 24-hour view.
     */
    public void setTime(int hour, int minute) {
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
    }

    public Time getTime() {
        return new Time(getHour(), getMinute());
    }

    public int getHour() {
        return timePicker.getHour();
    }

    public int getMinute() {
        return timePicker.getMinute();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public boolean isStartTime() {
        return startTime;
    }

    public void setStartTime(boolean startTime) {
        this.startTime = startTime;
    }

    public interface OnSelectListener {
        void onTimeSelected(TimeSpinnerPickerDialog dialog);
    }
}
