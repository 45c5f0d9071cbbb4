/*
 * Every move that ItemTouchHelper reports is passed to ItemTouchHelperAdapter.onItemMove with the
 * dragged holder's and the target's current adapter positions, and the adapter reorders its own
 * data. isSpacer marks the last adapter position, and two checks use it: getMovementFlags and
 * canDropOver.
 */
package com.telsarex.android.client.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical reordering for adapters whose last row is an empty spacer. Dragging starts only from
 * the adapter's handle through startDrag, swiping is off, and the spacer can be neither dragged
 * nor dropped onto.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero drag and swipe flags mean ItemTouchHelper never picks up the last row.
        if (isSpacer(recyclerView, viewHolder))
            return makeMovementFlags(0, 0);

        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
                               @NonNull RecyclerView.ViewHolder target) {
        // Refusing the last row as a target keeps real rows from being moved below it.
        return !isSpacer(recyclerView, target);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging the
        // holder from its new position.
        return true;
    }

    /**
     * Never called, because swiping is disabled and the swipe flags are 0.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    private boolean isSpacer(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter<?> recyclerAdapter = recyclerView.getAdapter();
        // With 5 items, position 4 counts as the spacer. With no adapter attached, nothing counts
        // as the spacer.
        return recyclerAdapter != null && viewHolder.getAdapterPosition() == recyclerAdapter.getItemCount() - 1;
    }
}
