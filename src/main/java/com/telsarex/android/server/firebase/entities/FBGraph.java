/*
 * Holds one graph's settings as a mutable bean: an integer position, three typed choices for the Y
 * axis, X axis and view, and a custom flag with an optional from/to pair. Every accessor only
 * stores or returns its field, with no checks and no derived values.
 */
package com.telsarex.android.server.firebase.entities;

import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;

public class FBGraph {

    private int position;
    private GraphYAxisType yAxisType;
    private GraphXAxisType xAxisType;
    private GraphViewType viewType;

    /**
     * Defaults to false. Nothing here links this flag to from and to, so either bound can be set
     * whatever the flag holds.
     */
    private boolean custom;
    /**
     * Boxed Long, so from and to stay null until set, unlike the primitive fields. A caller that
     * unboxes an unset value to long gets a NullPointerException, and nothing here requires from
     * to be at most to.
     */
    private Long from;
    private Long to;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GraphYAxisType getYAxisType() {
        return yAxisType;
    }

    public void setYAxisType(GraphYAxisType yAxisType) {
        this.yAxisType = yAxisType;
    }

    public GraphXAxisType getXAxisType() {
        return xAxisType;
    }

    public void setXAxisType(GraphXAxisType xAxisType) {
        this.xAxisType = xAxisType;
    }

    public GraphViewType getViewType() {
        return viewType;
    }

    public void setViewType(GraphViewType viewType) {
        this.viewType = viewType;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
    }

}
