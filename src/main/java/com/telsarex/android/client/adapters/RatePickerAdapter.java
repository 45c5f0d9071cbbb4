/*
 * Lists rate names as checkboxes, each labelled with the pair's string, and records which names
 * are checked in selectedRates. Each checkbox's state is rebuilt from selectedRates on every bind,
 * not taken from the recycled view, so selections survive scrolling. getSelectedRates returns that
 * live list.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.models.RateName;

import java.util.ArrayList;
import java.util.List;

public class RatePickerAdapter extends RecyclerView.Adapter<RatePickerAdapter.RateViewHolder> {

    private Context context;
    private List<Pair<RateName, String>> rates;
    /**
     * Starts empty and is not cleared by setRates, so choices outlive a replaced list. Membership
     * uses RateName equality through contains and remove.
     */
    private List<RateName> selectedRates;

    public RatePickerAdapter(Context context) {
        this.context = context;
        rates = new ArrayList<>();
        selectedRates = new ArrayList<>();
    }

    public void setRates(List<Pair<RateName, String>> rates) {
        this.rates = rates;
    }

    @Override
    public RateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rate_picker, parent, false);

        return new RateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RateViewHolder holder, int position) {
        final Pair<RateName, String> pair = rates.get(position);

        holder.rate.setText(pair.second);
        // The old listener must be detached first, or setChecked on a recycled checkbox would fire
        // the previous row's listener and add or remove that row's name.
        holder.rate.setOnCheckedChangeListener(null);
        holder.rate.setChecked(selectedRates.contains(pair.first));
        holder.rate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedRates.add(pair.first);
                } else {
                    selectedRates.remove(pair.first);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    public class RateViewHolder extends RecyclerView.ViewHolder {
        CheckBox rate;

        public RateViewHolder(View itemView) {
            super(itemView);

            rate = itemView.findViewById(R.id.rate);
        }
    }

    public List<RateName> getSelectedRates() {
        // Returns the live list, so later checks and unchecks keep changing it.
        return selectedRates;
    }
}
