/*
 * Shows a list of labelled checkboxes and keeps the caller's list in step with what the user
 * ticks. Each row is bound from a Pair of label and check state. Ticking the box or tapping
 * anywhere on the row changes the state, which is written back into the list as a new Pair and
 * then reported through CheckableListener with the row index.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;

import java.util.ArrayList;
import java.util.List;

public class CheckableAdapter extends RecyclerView.Adapter<CheckableAdapter.MinViewViewHolder>
{
    public interface CheckableListener
    {
        void onItemChecked(int index, boolean isChecked);
    }

    private Context context;
    private CheckableListener listener;
    /**
     * The list given to setItems must support set, since each check change replaces an element. A
     * list without set throws UnsupportedOperationException on the first tap.
     */
    private List<Pair<String, Boolean>> items;

    public CheckableAdapter(Context context)
    {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * The list is kept by reference. Check changes are written back into it, so a rebound row
     * shows its current state, and passed to the listener.
     */
    public void setItems(List<Pair<String, Boolean>> items)
    {
        this.items = items;
    }

    /**
     * The listener may be null. Changes are then still written back to the list but reported to no
     * one.
     */
    public void setListener(CheckableListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MinViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_sheet_min_view_editor, parent, false);
        return new MinViewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MinViewViewHolder holder, int position)
    {
        Pair<String, Boolean> item = this.items.get(position);
        holder.text.setText(item.first);
        // The Boolean is unboxed here, so a null check state throws. The recycled row's old
        // listener is dropped first, so rebinding reports nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.second);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Pair is immutable, so the entry is replaced with a new Pair that keeps the same
                // label. position is the index captured when this row was bound.
                items.set(position, Pair.create(item.first, isChecked));
                if(listener != null)
                    listener.onItemChecked(position, isChecked);
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Toggling the box fires the check listener above, so a tap on the row takes the
                // same path as ticking the box itself: write back, then notify.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    public class MinViewViewHolder extends RecyclerView.ViewHolder
    {
        ConstraintLayout container;
        CheckBox checkBox;
        TextView text;

        public MinViewViewHolder(View itemView)
        {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.checkBox = itemView.findViewById(R.id.checkbox);
            this.text = itemView.findViewById(R.id.text);
        }
    }
}
