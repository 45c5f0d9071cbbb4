// Stand-in for the charting library's BarData (not served).
package com.github.mikephil.charting.data;

/**
 * Data of a bar chart.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet dataSet) {
        super(dataSet);
    }
}
