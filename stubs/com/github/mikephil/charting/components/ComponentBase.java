// Stand-in for the charting library's chart-component base (not served): a part of a chart that
// can be turned off.
package com.github.mikephil.charting.components;

/**
 * A part of a chart (axis, description, legend). The app turns off only the description and the
 * legend, which these charts never draw, so the setting is not kept.
 */
public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
