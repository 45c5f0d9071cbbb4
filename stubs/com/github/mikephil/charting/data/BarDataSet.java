// Stand-in for the charting library's BarDataSet (not served): a series drawn as bars.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A bar series; each bar takes the next of the set's colours.
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
