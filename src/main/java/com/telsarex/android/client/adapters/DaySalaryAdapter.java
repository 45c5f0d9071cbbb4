/*
 * Lays out shifts as a calendar of weeks, one row per week with seven day cells running from
 * Sunday to Saturday, and reports taps on a day with its week and date. The owner calls initWeek
 * for each week to create seven empty day lists keyed by date, then addShift to file each shift
 * under the day its start falls on. Rows are bound by using the adapter position as the week key,
 * and DaySalaryListener receives clicks and long clicks from the day cells.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.components.DaySalary;
import com.telsarex.android.server.database.entities.ShiftContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class DaySalaryAdapter extends RecyclerView.Adapter<DaySalaryAdapter.DaySalaryViewHolder>
{
    public interface DaySalaryListener
    {
        void onDaySalaryClicked(int week, DateTime date);
        void onDaySalaryLongClicked(int week, DateTime date);
    }

    private Context context;
    private DaySalaryListener listener;
    /**
     * Maps each week key to seven day-start dates, each holding the shifts that begin on that day.
     * getItemCount is the number of weeks while rows look weeks up by position, so week keys are
     * expected to run 0, 1, 2 and so on. A position with no key binds no day.
     */
    private Map<Integer, Map<DateTime, List<ShiftContainer>>> shiftsByWeek;

    public DaySalaryAdapter(Context context)
    {
        this.context = context;
        this.shiftsByWeek = new HashMap<>();
    }

    /**
     * Creates seven entries, from and the six days after it, and replaces any week already stored
     * under that key. from should be at the start of its day and in the same zone as shift starts,
     * because addShift finds days by DateTime equality, which compares both the instant and the
     * chronology.
     */
    public void initWeek(int week, DateTime from)
    {
        Map<DateTime, List<ShiftContainer>> shiftsPerDay = new HashMap<>();

        for(int i = 0; i < 7; ++i)
            shiftsPerDay.put(from.plusDays(i), new ArrayList<>());

        this.shiftsByWeek.put(week, shiftsPerDay);
    }

    public void addShift(int week, ShiftContainer shiftContainer)
    {
        // initWeek must already have run for this week, and the shift must start on one of its
        // seven days; otherwise a get returns null and this throws NullPointerException. For
        // example, with a week initialised from a Sunday, a shift starting at 22:00 the following
        // Tuesday is filed under Tuesday's start of day.
        Map<DateTime, List<ShiftContainer>> shiftsPerDay = this.shiftsByWeek.get(week);
        shiftsPerDay.get(shiftContainer.getShift().getStart().withTimeAtStartOfDay())
                .add(shiftContainer);
    }

    public List<ShiftContainer> getShiftContainers(int week, DateTime date)
    {
        // Returns the stored list itself, so adding to it changes what the row shows on its next
        // bind. The result is null for a date outside the week.
        return this.shiftsByWeek.get(week).get(date);
    }

    public void setListener(DaySalaryListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DaySalaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_day_salary, parent, false);
        return new DaySalaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DaySalaryViewHolder holder, int position)
    {
        Set<DateTime> dateTimes = this.shiftsByWeek.getOrDefault(position, new HashMap<>()).keySet();
        for(DateTime dateTime : dateTimes)
        {
            List<ShiftContainer> shiftContainers = this.shiftsByWeek.get(position).get(dateTime);

            // The row starts on Sunday
            switch(dateTime.getDayOfWeek())
            {
                case DateTimeConstants.MONDAY:
                    holder.day2.setDateTime(dateTime);
                    holder.day2.setShiftContainers(shiftContainers);
                    break;
                case DateTimeConstants.TUESDAY:
                    holder.day3.setDateTime(dateTime);
                    holder.day3.setShiftContainers(shiftContainers);
                    break;
                case DateTimeConstants.WEDNESDAY:
                    holder.day4.setDateTime(dateTime);
                    holder.day4.setShiftContainers(shiftContainers);
                    break;
                case DateTimeConstants.THURSDAY:
                    holder.day5.setDateTime(dateTime);
                    holder.day5.setShiftContainers(shiftContainers);
                    break;
                case DateTimeConstants.FRIDAY:
                    holder.day6.setDateTime(dateTime);
                    holder.day6.setShiftContainers(shiftContainers);
                    break;
                case DateTimeConstants.SATURDAY:
                    holder.day7.setDateTime(dateTime);
                    holder.day7.setShiftContainers(shiftContainers);
                    break;
                case DateTimeConstants.SUNDAY:
                    holder.day1.setDateTime(dateTime);
                    holder.day1.setShiftContainers(shiftContainers);
                    break;
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return this.shiftsByWeek.size();
    }

    public class DaySalaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        DaySalary day1;
        DaySalary day2;
        DaySalary day3;
        DaySalary day4;
        DaySalary day5;
        DaySalary day6;
        DaySalary day7;

        public DaySalaryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.day1 = itemView.findViewById(R.id.day_1);
            this.day2 = itemView.findViewById(R.id.day_2);
            this.day3 = itemView.findViewById(R.id.day_3);
            this.day4 = itemView.findViewById(R.id.day_4);
            this.day5 = itemView.findViewById(R.id.day_5);
            this.day6 = itemView.findViewById(R.id.day_6);
            this.day7 = itemView.findViewById(R.id.day_7);

            this.day1.setOnClickListener(this);
            this.day2.setOnClickListener(this);
            this.day3.setOnClickListener(this);
            this.day4.setOnClickListener(this);
            this.day5.setOnClickListener(this);
            this.day6.setOnClickListener(this);
            this.day7.setOnClickListener(this);

            this.day1.setOnLongClickListener(this);
            this.day2.setOnLongClickListener(this);
            this.day3.setOnLongClickListener(this);
            this.day4.setOnLongClickListener(this);
            this.day5.setOnLongClickListener(this);
            this.day6.setOnLongClickListener(this);
            this.day7.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if(listener != null && v instanceof DaySalary)
            {
                DaySalary daySalary = (DaySalary) v;
                // getAdapterPosition is the row index, which is also the week key in shiftsByWeek.
                listener.onDaySalaryClicked(getAdapterPosition(), daySalary.getDateTime());
            }
        }

        @Override
        public boolean onLongClick(View v)
        {
            if(listener != null && v instanceof DaySalary)
            {
                DaySalary daySalary = (DaySalary) v;
                listener.onDaySalaryLongClicked(getAdapterPosition(), daySalary.getDateTime());
                // Returning true consumes the long press, so the cell does not also send a normal
                // click when released.
                return true;
            }

            return false;
        }
    }
}
