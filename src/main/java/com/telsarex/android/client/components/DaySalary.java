/*
 * Shows one day as a card with its day and month, short weekday name and pay for that day.
 * setDateTime fills the two date labels, and setShiftContainers fills the pay text. The pay text
 * is the start time of a running shift, a dash when there are no shifts, or the summed salary
 * followed by a currency symbol. Click and long-click handlers are attached to the inner card, and
 * the card's parent is passed to them.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telsarex.android.R;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.ShiftContainer;

import java.text.DateFormat;
import java.util.List;

import org.joda.time.DateTime;

public class DaySalary extends LinearLayout {

    private TextView dayOfWeek;
    private TextView date;
    private TextView salary;
    private CardView container;
    private DateTime dateTime;

    private DateFormat dateFormat;
    private DateFormat dayOfWeekFormat;

    public DaySalary(Context context) {
        this(context, null);
    }

    public DaySalary(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both formats are built once here and reused by every setDateTime call: one gives day and
        // month, the other a short weekday name.
        dateFormat = Utils.getFormat(context, "dd/MM");
        dayOfWeekFormat = Utils.getFormat(context, "EEE");
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_day_salary, this);
        container = findViewById(R.id.container);
        date = findViewById(R.id.date);
        dayOfWeek = findViewById(R.id.day_of_week);
        salary = findViewById(R.id.salary);
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
        date.setText(dateFormat.format(dateTime.toDate()));
        dayOfWeek.setText(dayOfWeekFormat.format(dateTime.toDate()));
    }

    public void setShiftContainers(List<ShiftContainer> shiftContainers) {
        // Null stands for "no shifts", so a dash is shown instead of a zero salary. With a
        // non-empty list the sum starts at 0 and each shift adds to it.
        Float salaryDay = shiftContainers.isEmpty() ? null : 0f;
        DateTime ongoingShiftStart = null;

        for (ShiftContainer sc : shiftContainers) {
            salaryDay += ShiftUtils.calculateSalary(getContext(), sc);
            // The loop stops at the first shift with no end. Its salary has already been added,
            // but the text then shows that shift's start time instead of the sum.
            if (sc.getShift().getEnd() == null) {
                ongoingShiftStart = sc.getShift().getStart();
                break;
            }
        }

        if (ongoingShiftStart != null) {
            salary.setText(new Time(ongoingShiftStart).toString());
        } else if (salaryDay == null) {
            salary.setText("--");
        } else {
            salary.setText(String.format("%s%s", ShiftUtils.getSalaryFormatted(salaryDay, 0), Utils.getSymbol()));
        }
    }

    @Override
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The caller gets the card's parent, not the card itself.
                    onClickListener.onClick((View) v.getParent());
                }
            }
        });
    }

    @Override
    public void setOnLongClickListener(final View.OnLongClickListener onLongClickListener) {
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    return onLongClickListener.onLongClick((View) v.getParent());
                }
                // With no listener the long press is not consumed.
                return false;
            }
        });
    }

}
