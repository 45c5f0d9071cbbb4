/*
 * A list view whose height can be capped by a layout attribute. When a positive maximum is set,
 * measuring lets the list grow only up to that height.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Stays 0, which means no cap, when the view is built through the one-argument constructor or
     * the attribute is absent.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecyclerView);
        mMaxHeight = attributes.getLayoutDimension(0, mMaxHeight);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightMeasureSpec = heightSpec;
        if (mMaxHeight > 0) {
            // AT_MOST replaces the parent's height spec. With a max of 300 px, five 100 px rows
            // measure at 300 and the rest scroll.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
