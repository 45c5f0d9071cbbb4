// Stand-in for the charting library's Legend (not served). This chart draws no legend, so turning
// it off changes nothing visible.
package com.github.mikephil.charting.components;

/**
 * The chart's legend.
 */
public class Legend extends ComponentBase {
}
