// Stand-in for the charting library's XAxis (not served): the position axis of a chart.
package com.github.mikephil.charting.components;

/**
 * The x axis. Its labels sit above the chart unless positioned at the bottom; labels are at least
 * the granularity apart.
 */
public class XAxis extends AxisBase {

    private XAxisPosition position = XAxisPosition.TOP;
    private float granularity = 1;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
