/*
 * Renders a table of shift rates in a RecyclerView, with a bold header row built from string
 * resources at position 0 and one rate per later position, offset by one. Each entry pairs a rate
 * with a flag that decides whether its delete button shows, and setEditable(false) hides the
 * delete button on every row. The salary column multiplies the rate's hours by the salary value
 * and the rate's percentage. None of the setters refreshes the list, so the caller must notify the
 * adapter after changing rates, salary or editability.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.ShiftRate;

import java.util.ArrayList;
import java.util.List;

public class RateAdapter extends RecyclerView.Adapter<RateAdapter.RateViewHolder> {

    private Context context;
    /**
     * The Boolean of each pair shows that row's delete button when true; null counts as false.
     */
    private List<Pair<ShiftRate, Boolean>> rates;
    /**
     * Hourly amount used for the salary column; while null, every rate's salary shows "--".
     */
    private Float salaryValue;

    /**
     * Defaults to false, so delete buttons stay gone until setEditable(true) is called.
     */
    private boolean editable;
    private RateListener listener;

    public interface RateListener {
        void onRateDeleted(Pair<ShiftRate, Boolean> deletedRate);
    }

    public RateAdapter(Context context) {
        this.context = context;
        rates = new ArrayList<>();
    }

    public void setRates(List<Pair<ShiftRate, Boolean>> rates) {
        // Keeps the caller's list itself, and getRates returns that same list, so changes made
        // through either show up after the next notify.
        this.rates = rates;
    }

    public List<Pair<ShiftRate, Boolean>> getRates() {return rates;}

    public void setSalaryValue(Float salaryValue) {
        this.salaryValue = salaryValue;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public RateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rate, parent, false);

        return new RateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RateViewHolder holder, int position) {
        // Position 0 is the header row and reads nothing from rates.
        if (position == 0) {
            holder.delete.setVisibility(View.INVISIBLE);
            holder.type.setText(context.getString(R.string.type));
            holder.percentage.setText(context.getString(R.string.percentage));
            holder.time.setText(context.getString(R.string.hours));
            holder.salary.setText(context.getString(R.string.salary));

            // Holders are recycled between header and data rows, so each branch sets its own
            // typeface and text size (18sp bold here, 14sp normal below).
            holder.type.setTypeface(holder.type.getTypeface(), Typeface.BOLD);
            holder.percentage.setTypeface(holder.percentage.getTypeface(), Typeface.BOLD);
            holder.time.setTypeface(holder.time.getTypeface(), Typeface.BOLD);
            holder.salary.setTypeface(holder.salary.getTypeface(), Typeface.BOLD);

            holder.type.setTextSize(18);
            holder.percentage.setTextSize(18);
            holder.time.setTextSize(18);
            holder.salary.setTextSize(18);
        } else {
            // Subtracts one because the header takes position 0.
            final Pair<ShiftRate, Boolean> shiftRate = rates.get(position - 1);

            if (shiftRate.second != null && shiftRate.second) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.INVISIBLE);
            }

            holder.type.setText(shiftRate.first.getName());
            holder.percentage.setText(String.format("%d%%", shiftRate.first.getPercentage()));
            // A rate without a time shows "--" in the hours column.
            holder.time.setText(shiftRate.first.getTime() == null ? "--" : shiftRate.first.getTime().toString());

            if(salaryValue!=null && shiftRate.first.getTime() != null) {
                // Hours times hourly value times percentage. For example, 90 minutes at a value of
                // 10 and 50% gives 1.5 * 10 * 50 / 100 = 7.5.
                float salaryInPercentage = (shiftRate.first.getTime().getTotalMinutes()/60f * salaryValue * shiftRate.first.getPercentage()/100);
                holder.salary.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(salaryInPercentage), Utils.getSymbol()));
            } else {
                holder.salary.setText("--");
            }

            holder.type.setTypeface(Typeface.create(holder.type.getTypeface(), Typeface.NORMAL));
            holder.percentage.setTypeface(Typeface.create(holder.percentage.getTypeface(), Typeface.NORMAL));
            holder.time.setTypeface(Typeface.create(holder.time.getTypeface(), Typeface.NORMAL));
            holder.salary.setTypeface(Typeface.create(holder.salary.getTypeface(), Typeface.NORMAL));

            holder.type.setTextSize(14);
            holder.percentage.setTextSize(14);
            holder.time.setTextSize(14);
            holder.salary.setTextSize(14);

            // The listener field is read at click time, so a listener set after binding still
            // receives the event; it gets the same Pair object held in rates.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRateDeleted(shiftRate);
                    }
                }
            });
        }

        // Runs after both branches, so in read-only mode GONE overrides any VISIBLE set above.
        if (!editable) {
            holder.delete.setVisibility(View.GONE);
        }

        // The last data row sits at rates.size() because of the header offset. With an empty list
        // the header itself is last and gets no divider.
        if(position == rates.size()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return rates.size() + 1;
    }

    public class RateViewHolder extends RecyclerView.ViewHolder {
        ImageButton delete;
        TextView type;
        TextView percentage;
        TextView time;
        TextView salary;
        View divider;

        public RateViewHolder(View itemView) {
            super(itemView);

            delete = itemView.findViewById(R.id.rate_delete);
            type = itemView.findViewById(R.id.rate_type);
            percentage = itemView.findViewById(R.id.rate_percentage);
            time = itemView.findViewById(R.id.rate_time);
            salary = itemView.findViewById(R.id.rate_salary);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
