/*
 * Bottom sheet for entering a start and end time for each of seven weekdays, with arrows that step
 * the displayed week. Times live in the arrangement map, keyed 0 to 6 from Sunday, and every slot
 * starts as an empty pair. Each time label opens a TimePickerDialog through setOnClick, which
 * writes the picked time back into its slot. Done hands the dialog to the listener, which reads
 * getStartDate and getArrangement, and then dismisses. Changing week only moves the date range;
 * entered times are kept.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.Utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class WeeklyShiftsDialog extends BottomSheetDialog {

    private OnSelectListener listener;

    private DelayImageButton done;
    private DelayImageButton close;

    private ImageButton left;
    private ImageButton right;

    private TextView startWeek;
    private TextView endWeek;

    private TextView day1;
    private TextView startDay1;
    private TextView endDay1;

    private TextView day2;
    private TextView startDay2;
    private TextView endDay2;

    private TextView day3;
    private TextView startDay3;
    private TextView endDay3;

    private TextView day4;
    private TextView startDay4;
    private TextView endDay4;

    private TextView day5;
    private TextView startDay5;
    private TextView endDay5;

    private TextView day6;
    private TextView startDay6;
    private TextView endDay6;

    private TextView day7;
    private TextView startDay7;
    private TextView endDay7;

    /**
     * Key 0 is Sunday through key 6 Saturday, matching the row labels. The constructor seeds every
     * key, so get never returns null.
     */
    private Map<Integer, Pair<Time, Time>> arrangement = new HashMap<>();

    private DateFormat dateFormat;
    private DateFormat dayFormat;

    private DateTime startDate;
    private DateTime endDate;

    public WeeklyShiftsDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_weekly_shifts);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        done = findViewById(R.id.done);
        close = findViewById(R.id.close);

        left = findViewById(R.id.left);
        right = findViewById(R.id.right);

        startWeek = findViewById(R.id.start_week);
        endWeek = findViewById(R.id.end_week);

        day1 = findViewById(R.id.day_1);
        startDay1 = findViewById(R.id.start_day_1);
        endDay1 = findViewById(R.id.end_day_1);

        day2 = findViewById(R.id.day_2);
        startDay2 = findViewById(R.id.start_day_2);
        endDay2 = findViewById(R.id.end_day_2);

        day3 = findViewById(R.id.day_3);
        startDay3 = findViewById(R.id.start_day_3);
        endDay3 = findViewById(R.id.end_day_3);

        day4 = findViewById(R.id.day_4);
        startDay4 = findViewById(R.id.start_day_4);
        endDay4 = findViewById(R.id.end_day_4);

        day5 = findViewById(R.id.day_5);
        startDay5 = findViewById(R.id.start_day_5);
        endDay5 = findViewById(R.id.end_day_5);

        day6 = findViewById(R.id.day_6);
        startDay6 = findViewById(R.id.start_day_6);
        endDay6 = findViewById(R.id.end_day_6);

        day7 = findViewById(R.id.day_7);
        startDay7 = findViewById(R.id.start_day_7);
        endDay7 = findViewById(R.id.end_day_7);

        dateFormat = Utils.getFormat(getContext(), "dd MMM yyyy");
        dayFormat = Utils.getFormat(getContext(), "EEE");

        for (int i = 0; i < 7; i++) {
            arrangement.put(i, Pair.<Time, Time>create(null, null));
        }

        // With Sunday as first day, setting DAY_OF_WEEK to Sunday moves the calendar back to this
        // week's Sunday; on a Wednesday it lands three days earlier, and withTimeAtStartOfDay then
        // drops the time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        startDate = new DateTime(calendar.getTime()).withTimeAtStartOfDay();
        // Adding one week and subtracting one day makes the end date the Saturday of the same
        // week, six days after the start.
        endDate = startDate.plusWeeks(1).minusDays(1);
        updateView();

        // Joda numbers Monday as 1 through Sunday as 7, so row one gets 7 (Sunday) and rows two to
        // seven get 1 to 6 (Monday to Saturday); only the weekday name is formatted, so the
        // current date doesn't matter.
        day1.setText(dayFormat.format(new DateTime().withDayOfWeek(7).toDate()));
        startDay1.setText(context.getString(R.string.start));
        endDay1.setText(context.getString(R.string.end));

        day2.setText(dayFormat.format(new DateTime().withDayOfWeek(1).toDate()));
        startDay2.setText(context.getString(R.string.start));
        endDay2.setText(context.getString(R.string.end));

        day3.setText(dayFormat.format(new DateTime().withDayOfWeek(2).toDate()));
        startDay3.setText(context.getString(R.string.start));
        endDay3.setText(context.getString(R.string.end));

        day4.setText(dayFormat.format(new DateTime().withDayOfWeek(3).toDate()));
        startDay4.setText(context.getString(R.string.start));
        endDay4.setText(context.getString(R.string.end));

        day5.setText(dayFormat.format(new DateTime().withDayOfWeek(4).toDate()));
        startDay5.setText(context.getString(R.string.start));
        endDay5.setText(context.getString(R.string.end));

        day6.setText(dayFormat.format(new DateTime().withDayOfWeek(5).toDate()));
        startDay6.setText(context.getString(R.string.start));
        endDay6.setText(context.getString(R.string.end));

        day7.setText(dayFormat.format(new DateTime().withDayOfWeek(6).toDate()));
        startDay7.setText(context.getString(R.string.start));
        endDay7.setText(context.getString(R.string.end));

        // Each row's index matches its key in arrangement; the flag chooses whether the label
        // edits the first or second time of the pair.
        setOnClick(0, startDay1, true);
        setOnClick(0, endDay1, false);

        setOnClick(1, startDay2, true);
        setOnClick(1, endDay2, false);

        setOnClick(2, startDay3, true);
        setOnClick(2, endDay3, false);

        setOnClick(3, startDay4, true);
        setOnClick(3, endDay4, false);

        setOnClick(4, startDay5, true);
        setOnClick(4, endDay5, false);

        setOnClick(5, startDay6, true);
        setOnClick(5, endDay6, false);

        setOnClick(6, startDay7, true);
        setOnClick(6, endDay7, false);

        // The listener runs before dismissal, so it can still read the start date and arrangement.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmSelected(WeeklyShiftsDialog.this);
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

        // In right-to-left layouts the left arrow moves forward and the right arrow back, so each
        // arrow still moves in the direction it points. Both dates shift together and stay six
        // days apart.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isRTL(getContext())) {
                    startDate = startDate.plusWeeks(1);
                    endDate = endDate.plusWeeks(1);
                } else {
                    startDate = startDate.minusWeeks(1);
                    endDate = endDate.minusWeeks(1);
                }

                updateView();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isRTL(getContext())) {
                    startDate = startDate.minusWeeks(1);
                    endDate = endDate.minusWeeks(1);
                } else {
                    startDate = startDate.plusWeeks(1);
                    endDate = endDate.plusWeeks(1);
                }

                updateView();
            }
        });
    }

    /**
     * Midnight of the shown week's Sunday; callers get no end date and can derive it by adding six
     * days.
     */
    public DateTime getStartDate() {
        return startDate;
    }

    /**
     * Returns the same map the pickers write into, not a snapshot.
     */
    public Map<Integer, Pair<Time, Time>> getArrangement() {
        return arrangement;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshes only the week range labels; the per-day time labels keep their text across week
     * changes.
     */
    private void updateView() {
        startWeek.setText(dateFormat.format(startDate.toDate()));
        endWeek.setText(dateFormat.format(endDate.toDate()));
    }

    /**
     * Binds one time label to a picker for slot dayPos.
     */
    private void setOnClick(final int dayPos, final TextView textView, final boolean start) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TimePickerDialog timePickerDialog = new TimePickerDialog(getContext());
                timePickerDialog.setLabel(getContext().getString(start ? R.string.start : R.string.end));

                // The pair is read when the picker opens so it can start at the stored time, or at
                // a new Time when the slot is empty.
                Pair<Time, Time> startEndPair = arrangement.get(dayPos);

                Time time = start ? startEndPair.first : startEndPair.second;
                timePickerDialog.setTime(time == null ? new Time() : time);

                timePickerDialog.setListener(new TimePickerDialog.OnSelectListener() {
                    @Override
                    public void onTimeSelected(TimePickerDialog dialog) {
                        textView.setText(dialog.getTime().toString());
                        // The pair is read again at selection time and replaced as a whole,
                        // keeping the untouched half; picking 17:00 as end for (09:00, null) gives
                        // (09:00, 17:00).
                        Pair<Time, Time> startEndPair = arrangement.get(dayPos);
                        arrangement.put(dayPos,
                                Pair.create(start ? dialog.getTime() : startEndPair.first,
                                        start ? startEndPair.second : dialog.getTime()));
                    }
                });

                // The end time can only be picked once a start time is set
                if (start || startEndPair.first != null) {
                    timePickerDialog.show();
                }
            }
        });
    }

    /**
     * Fired only from the Done button, with the dialog itself so the receiver can read its values.
     */
    public interface OnSelectListener {
        void onConfirmSelected(WeeklyShiftsDialog dialog);
    }
}
