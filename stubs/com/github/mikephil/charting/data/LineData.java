// Stand-in for the charting library's LineData (not served).
package com.github.mikephil.charting.data;

/**
 * Data of a line chart.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet dataSet) {
        super(dataSet);
    }
}
