// Stand-in for the charting library's YAxis (not served): the value axis on one side of a chart.
package com.github.mikephil.charting.components;

/**
 * A value axis, left or right of the chart.
 */
public class YAxis extends AxisBase {
}
