// Stand-in for the charting library's LineDataSet (not served): a series drawn as a line through
// its points.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A line series. Without a mode it is drawn with straight segments.
 */
public class LineDataSet extends DataSet<Entry> {

    private int circleColor;
    private Mode mode;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        this.circleColor = getColor(0);
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public enum Mode {
        // smooth curves whose control points lie halfway along x between two points
        HORIZONTAL_BEZIER
    }
}
