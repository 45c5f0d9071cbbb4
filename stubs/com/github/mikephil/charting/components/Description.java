// Stand-in for the charting library's Description (not served). This chart draws no description
// text, so turning it off changes nothing visible.
package com.github.mikephil.charting.components;

/**
 * The chart's description text.
 */
public class Description extends ComponentBase {
}
