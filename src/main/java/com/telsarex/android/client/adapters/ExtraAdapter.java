/*
 * Shows bonus and deduction extras as a table with an optional header row, where each row has edit
 * and delete buttons that report the extra's id. setItems sorts the list by each item's position.
 * When headerInclude is true, adapter position 0 is a header built from the name and value
 * strings, and item i sits at adapter position i + 1; both getItemCount and onBindViewHolder apply
 * this offset.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.ExtrasEditorDialog;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ExtraAdapter extends RecyclerView.Adapter<ExtraAdapter.ExtraViewHolder>
{
    public interface ExtraListener
    {
        void onExtraEdited(long id);
        void onExtraDeleted(long id);
    }

    private Context context;
    private ExtraListener listener;
    private List<ExtrasEditorDialog.Item> items;
    /**
     * Defaults to true. getItemCount and onBindViewHolder read it on every call, so changing it
     * shifts every item's adapter position by one.
     */
    private boolean headerInclude;

    public ExtraAdapter(Context context)
    {
        this.context = context;
        this.items = new ArrayList<>();
        this.headerInclude = true;
    }

    public void setItems(List<ExtrasEditorDialog.Item> items)
    {
        // Sorts the caller's list in place, ascending by getPosition, and keeps that same list, so
        // getItems returns it in sorted order. The sort is stable, so items with equal positions
        // keep their given order.
        items.sort(new Comparator<ExtrasEditorDialog.Item>() {
            @Override
            public int compare(ExtrasEditorDialog.Item item1, ExtrasEditorDialog.Item item2)
            {
                return Integer.compare(item1.getPosition(), item2.getPosition());
            }
        });
        this.items = items;
    }

    public List<ExtrasEditorDialog.Item> getItems()
    {
        return items;
    }

    public boolean isHeaderInclude()
    {
        return headerInclude;
    }

    public void setHeaderInclude(boolean headerInclude)
    {
        this.headerInclude = headerInclude;
    }

    public void setListener(ExtraListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ExtraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_extra, parent, false);
        return new ExtraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExtraViewHolder holder, int position)
    {
        if(this.headerInclude && position == 0)
        {
            // Rows are recycled between header and items, so each branch sets its own visibility,
            // text, style, size and colour. INVISIBLE keeps the buttons' space in the layout, and
            // hidden buttons take no taps.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.name.setText(R.string.name);
            holder.value.setText(R.string.value);
            holder.name.setTypeface(holder.name.getTypeface(), Typeface.BOLD);
            holder.value.setTypeface(holder.value.getTypeface(), Typeface.BOLD);
            holder.name.setTextSize(18f);
            holder.value.setTextSize(18f);
            holder.value.setTextColor(ContextCompat.getColorStateList(context, R.color.black_white));
        }
        else
        {
            ExtrasEditorDialog.Item item = this.items.get(this.headerInclude ? position - 1 : position);
            holder.delete.setVisibility(View.VISIBLE);
            holder.edit.setVisibility(View.VISIBLE);
            holder.name.setText(item.getName());
            // The sign is dropped and shown by colour instead. A bonus uses the add colour and
            // anything else the remove colour, so a deduction of -20 appears as the formatted 20
            // in the remove colour.
            holder.value.setText(String.format("%s %s", ShiftUtils.getSalaryFormatted(Math.abs(item.getValue()), 2), Utils.getSymbol()));
            holder.name.setTypeface(Typeface.create(holder.name.getTypeface(), Typeface.NORMAL));
            holder.value.setTypeface(Typeface.create(holder.value.getTypeface(), Typeface.NORMAL));
            holder.name.setTextSize(14f);
            holder.value.setTextSize(14f);
            holder.value.setTextColor(ContextCompat.getColorStateList(this.context, item.isBonus() ? R.color.add : R.color.remove));

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(listener != null)
                        listener.onExtraDeleted(item.getId());
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(listener != null)
                        listener.onExtraEdited(item.getId());
                }
            });
        }

        // Hides the divider under the last adapter row. With the header on and no items, the
        // header is that last row.
        if(position == this.getItemCount() - 1) holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount()
    {
        // For example, three items with the header give four rows at positions 0 to 3, and item
        // index 2 is bound at position 3.
        return this.headerInclude ? this.items.size() + 1 : this.items.size();
    }

    public class ExtraViewHolder extends RecyclerView.ViewHolder
    {
        ImageButton delete;
        ImageButton edit;
        TextView name;
        TextView value;
        View divider;

        public ExtraViewHolder(View itemView)
        {
            super(itemView);
            this.delete = itemView.findViewById(R.id.extra_delete);
            this.edit = itemView.findViewById(R.id.extra_edit);
            this.name = itemView.findViewById(R.id.extra_name);
            this.value = itemView.findViewById(R.id.extra_value);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }
}
