/*
 * Shows a list of DetailPickerDialog.Item rows, each a name with an optional tinted icon, and
 * reports the tapped row. Items come from setDetails. onBindViewHolder styles each row from its
 * item and falls back to the black_white colour where none is given. A tap on the row passes the
 * index and item to DetailListener 100 ms later.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder>
{
    public interface DetailListener
    {
        void onDetailClicked(int index, DetailPickerDialog.Item item);
    }

    private Context context;
    private DetailListener listener;
    private List<DetailPickerDialog.Item> details;

    public DetailAdapter(Context context)
    {
        this.context = context;
        this.details = new ArrayList<>();
    }

    /**
     * The list is held by reference, and no change notice is sent here.
     */
    public void setDetails(List<DetailPickerDialog.Item> details)
    {
        this.details = details;
    }

    public void setListener(DetailListener listener)
    {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_sheet_detail_picker, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position)
    {
        DetailPickerDialog.Item detail = this.details.get(position);
        holder.text.setText(detail.getName());
        // getTextColor is used as a colour value, while getIconColor below is a colour resource id
        // passed to getColorStateList. A null in either case falls back to the black_white
        // resource.
        holder.text.setTextColor(detail.getTextColor() != null ? detail.getTextColor() :
                ContextCompat.getColor(this.context, R.color.black_white));

        // Visibility is set on every bind because a recycled row may come from an item with the
        // opposite icon state. The drawable and tint are replaced only when an icon resource is
        // given.
        Utils.changeViewVisibility(holder.icon, detail.getIcon() != null);
        if(detail.getIcon() != null)
        {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(this.context, detail.getIcon()));
            holder.icon.setImageTintList(ContextCompat.getColorStateList(this.context, detail.getIconColor() != null ?
                    detail.getIconColor() : R.color.black_white));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(listener != null)
                {
                    // The Handler is tied to the main thread running onClick, so the listener runs
                    // there after 100 ms. position and detail are the values captured when the row
                    // was bound.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            listener.onDetailClicked(position, detail);
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return this.details.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder
    {
        ConstraintLayout container;
        ImageView icon;
        TextView text;

        public DetailViewHolder(View itemView)
        {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.icon = itemView.findViewById(R.id.icon);
            this.text = itemView.findViewById(R.id.text);
        }
    }
}
