// Stand-in for the charting library's chart-data base (not served): what a chart is given to
// draw. The app always passes a single data set.
package com.github.mikephil.charting.data;

/**
 * Holds the one data set of a chart.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final T dataSet;

    public ChartData(T dataSet) {
        this.dataSet = dataSet;
    }

    public T getDataSet() {
        return dataSet;
    }
}
