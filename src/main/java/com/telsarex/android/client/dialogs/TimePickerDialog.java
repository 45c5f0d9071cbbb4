/*
 * Bottom sheet wrapping a TimePicker in 24-hour mode for choosing hours and minutes. Callers set a
 * label, seed the time from a Time or an hour-minute pair, and register an OnSelectListener. Done
 * calls the listener, which reads the choice through getTime, getHour or getMinute, then dismisses
 * unless setDismissOnClick(false) was called. The startTime flag is only stored here and handed
 * back to callers, so one listener can tell which time the sheet was editing.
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

public class TimePickerDialog extends BottomSheetDialog {
    private TimePicker timePicker;

    private TextView label;
    private DelayImageButton done;
    private DelayImageButton close;

    /**
     * When false, done leaves the sheet open after the listener runs, and the listener decides
     * whether to dismiss it.
     */
    private boolean dismissOnClick = true;
    private boolean startTime;

    private OnSelectListener listener;

    public TimePickerDialog(Context context) {
        super(context);
        setContentView(R.layout.sheet_time_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        timePicker = findViewById(R.id.time_picker);

        label = findViewById(R.id.label);
        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        // In 24-hour view hours run from 0 to 23, so 14:30 is passed and returned as hour 14,
        // minute 30.
        timePicker.setIs24HourView(true);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTimeSelected(TimePickerDialog.this);
                }

                if (dismissOnClick) {
                    dismiss();
                }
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

    public void setTime(int hour, int minute) {
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
    }

    public Time getTime() {
        // Builds a new Time from the picker's current hour and minute on each call.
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

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public interface OnSelectListener {
        void onTimeSelected(TimePickerDialog dialog);
    }
}
