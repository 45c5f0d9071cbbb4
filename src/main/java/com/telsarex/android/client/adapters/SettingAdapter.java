/*
 * Shows a list of setting items as cards, followed by one blank spacer row. In edit mode each card
 * shows a delete button plus either a drag handle for reordering or, in active mode, a marker for
 * choosing the single active item. Clicks and touches go to three optional listeners, with the
 * holder's current adapter position. onItemMove swaps items during drag-and-drop. activePosition
 * is derived from activeId and recomputed on setItems, removeItem and setActiveId. Call
 * setActiveMode(true) before these, since the recompute does nothing outside active mode.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.ItemTouchHelperAdapter;
import com.telsarex.android.client.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> implements ItemTouchHelperAdapter {

    private Context context;
    private List<Item> items;

    private boolean editMode;
    private boolean isActiveMode;
    /**
     * Matched against Item ids to find the active row.
     */
    private long activeId;

    /**
     * Index of the item whose id equals activeId. If no item matches, it keeps its previous value,
     * which is 0 at start.
     */
    private int activePosition;

    private SettingListener listener;
    private OnStartDragListener dragListener;
    private OnActiveChangeListener activeChangeListener;

    public SettingAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        editMode = false;
        isActiveMode = false;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
        // Positions in a new list can differ, so the active index is found again.
        updateActivePosition();
    }

    /**
     * Recomputes activePosition, as positions after the removed one shift down by one.
     */
    public void removeItem(int position) {
        // The list is changed before notifyItemRemoved so the item count RecyclerView reads
        // already matches. The position indexes items, so it can never be the spacer row.
        items.remove(position);
        updateActivePosition();
        notifyItemRemoved(position);
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    public void setDragListener(OnStartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setActiveChangeListener(OnActiveChangeListener activeChangeListener) {
        this.activeChangeListener = activeChangeListener;
    }

    public void toggleEditMode() {
        // Only flips the flag; the caller must notify the adapter to show or hide the edit
        // controls.
        editMode = !editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setActiveMode(boolean activeMode) {
        isActiveMode = activeMode;
    }

    public void setActiveId(long activeId) {
        this.activeId = activeId;
        updateActivePosition();
    }

    private void updateActivePosition() {
        // Scans every item, so if several share activeId, the last one wins.
        if (isActiveMode && items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == activeId) {
                    activePosition = i;
                }
            }
        }
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);

        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SettingViewHolder holder, int position) {
        // The final position is the spacer: it shows only the space view and returns before
        // items.get, because items has no entry at that index.
        Utils.changeViewVisibility(holder.space, position == getItemCount() - 1);
        Utils.changeViewVisibility(holder.container, position != getItemCount() - 1);

        if (position == getItemCount() - 1) return;

        // The active marker and the drag handle never show together: active mode picks one, the
        // other mode allows reordering.
        Utils.changeViewVisibility(holder.active, editMode && isActiveMode);
        Utils.changeViewVisibility(holder.reorder, editMode && !isActiveMode);
        Utils.changeViewVisibility(holder.delete, editMode);

        final Item item = items.get(position);

        holder.value.setText(item.getText());
        // A color resource takes precedence over a raw color int; with neither set, the text falls
        // back to R.color.black_white.
        if (item.getTextColorRes() != null) {
            holder.value.setTextColor(ContextCompat.getColorStateList(context, item.getTextColorRes()));
        } else {
            holder.value.setTextColor(item.getTextColor() != null ? item.getTextColor() : ContextCompat.getColor(context, R.color.black_white));
        }

        if (isActiveMode) {
            ImageViewCompat.setImageTintList(holder.active, ContextCompat.getColorStateList(context, position == activePosition ? R.color.app_color : android.R.color.darker_gray));
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at click time because moves and removals shift
                    // rows without rebinding, which would make a captured position stale.
                    listener.onSettingEdited(holder.getAdapterPosition(), item);
                }
            }
        });

        holder.active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the marker of the row that is already active does nothing. The adapter
                // does not change activeId itself; the listener receives the new and old positions
                // and must call setActiveId.
                if (activeChangeListener != null && holder.getAdapterPosition() != activePosition) {
                    activeChangeListener.onActiveChanged(item.getId(), holder.getAdapterPosition(), activePosition);
                }
            }
        });

        holder.reorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts on touch down on the handle. Returning false leaves the event
                // free for other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dragListener != null) {
                        dragListener.onStartDrag(holder);
                    }
                }
                return false;
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingDeleted(holder.getAdapterPosition(), item);
                }
            }
        }, 100);
    }

    @Override
    public int getItemCount() {
        // One extra row for the trailing spacer.
        return items.size() + 1;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries before notifying, so the data already matches the move animation.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        LinearLayout space;

        CardView card;
        TextView value;
        DelayImageButton active;
        ImageView reorder;
        DelayImageButton delete;

        public SettingViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            space = itemView.findViewById(R.id.space);

            card = itemView.findViewById(R.id.card_container);
            value = itemView.findViewById(R.id.value);
            active = itemView.findViewById(R.id.active);
            reorder = itemView.findViewById(R.id.reorder);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnActiveChangeListener {
        /**
         * position is the tapped row; activePosition is the row that was active before the tap.
         */
        void onActiveChanged(long itemId, int position, int activePosition);
    }

    /**
     * Row data. id links a row to activeId. textColor is a color value and textColorRes a color
     * resource id, and the resource wins when both are set.
     */
    public static class Item {
        private long id;
        private String text;
        private Integer textColor;
        private Integer textColorRes;

        public Item() {

        }

        public Item(long id, String text) {
            this.id = id;
            this.text = text;
        }

        public Item(long id, String text, Integer textColor) {
            this.id = id;
            this.text = text;
            this.textColor = textColor;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Integer getTextColor() {
            return textColor;
        }

        public void setTextColor(Integer textColor) {
            this.textColor = textColor;
        }

        public Integer getTextColorRes() {
            return textColorRes;
        }

        public void setTextColorRes(Integer textColorRes) {
            this.textColorRes = textColorRes;
        }
    }

    /**
     * The position passed to each callback is the row's adapter position at click time.
     */
    public interface SettingListener {
        void onSettingEdited(int position, Item setting);
        void onSettingDeleted(int position, Item setting);
    }
}
