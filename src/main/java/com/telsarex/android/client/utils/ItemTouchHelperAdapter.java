package com.telsarex.android.client.utils;

/**
 * Implemented by adapters whose rows can be reordered by dragging.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);
}
