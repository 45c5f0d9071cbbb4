/*
 * Shows a list of named colour sets, each row a label and five colour swatches, and reports which
 * row was tapped. The owner fills it with setItems and registers a SelectListener.
 * onBindViewHolder copies one Pair into a row built by BarColorsViewHolder and attaches a click
 * handler that calls the listener 100 ms after the tap.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;

import java.util.ArrayList;
import java.util.List;

public class BarColorsAdapter extends RecyclerView.Adapter<BarColorsAdapter.BarColorsViewHolder>
{
    public interface SelectListener
    {
        void onBarColorsClicked(int index);
    }

    private Context context;
    private SelectListener listener;
    /**
     * Each pair's second value must hold at least five colours. onBindViewHolder reads indexes 0
     * to 4 and throws ArrayIndexOutOfBoundsException on a shorter array, and any colours past the
     * fifth are not shown.
     */
    private List<Pair<String, int[]>> items; // Pair<name, colors>

    public BarColorsAdapter(Context context)
    {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference, without copying it or notifying the RecyclerView, so
     * changes to it appear only after the adapter is told to refresh.
     */
    public void setItems(List<Pair<String, int[]>> items)
    {
        this.items = items;
    }

    public void setListener(SelectListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BarColorsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View  view = LayoutInflater.from(this.context).inflate(R.layout.item_sheet_bar_colors_picker, parent, false);
        return new BarColorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BarColorsViewHolder holder, int position)
    {
        Pair<String, int[]> item = this.items.get(position);
        holder.text.setText(item.first);
        holder.color1.setCardBackgroundColor(item.second[0]);
        holder.color2.setCardBackgroundColor(item.second[1]);
        holder.color3.setCardBackgroundColor(item.second[2]);
        holder.color4.setCardBackgroundColor(item.second[3]);
        holder.color5.setCardBackgroundColor(item.second[4]);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(listener != null)
                {
                    // The Handler is created on the thread running onClick, which is the main
                    // thread, so the listener runs there 100 ms later rather than inside the
                    // click. The index it reports is the position this row was bound with.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            listener.onBarColorsClicked(position);
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    public class BarColorsViewHolder extends RecyclerView.ViewHolder
    {
        ConstraintLayout container;
        TextView text;
        CardView color1;
        CardView color2;
        CardView color3;
        CardView color4;
        CardView color5;

        public BarColorsViewHolder(View itemView)
        {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.text = itemView.findViewById(R.id.text);
            this.color1 = itemView.findViewById(R.id.color1);
            this.color2 = itemView.findViewById(R.id.color2);
            this.color3 = itemView.findViewById(R.id.color3);
            this.color4 = itemView.findViewById(R.id.color4);
            this.color5 = itemView.findViewById(R.id.color5);
        }
    }
}
