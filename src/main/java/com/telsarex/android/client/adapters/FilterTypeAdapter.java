/*
 * Lists filter types as tappable labels and reports the chosen type. Each Pair holds a type id and
 * its label. The label is shown, and a tap passes the id, not the row position, to FilterListener.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.FilterViewHolder>
{
    public interface FilterListener
    {
        void onFilterTypeClicked(int type);
    }

    private Context context;
    private FilterListener listener;
    /**
     * Held by reference from setTypes, and the RecyclerView is not told when a new list is set.
     */
    private List<Pair<Integer, String>> types;

    public FilterTypeAdapter(Context context)
    {
        this.context = context;
        this.types = new ArrayList<>();
    }

    public void setTypes(List<Pair<Integer, String>> types)
    {
        this.types = types;
    }

    public void setListener(FilterListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_filter_type, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position)
    {
        Pair<Integer, String> detail = this.types.get(position);
        holder.filterType.setText(detail.second);
        holder.filterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(listener != null)
                    listener.onFilterTypeClicked(detail.first);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return this.types.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder
    {
        TextView filterType;

        public FilterViewHolder(View itemView)
        {
            super(itemView);
            this.filterType = itemView.findViewById(R.id.filter_type);
        }
    }
}
