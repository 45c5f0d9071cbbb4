// Stand-in for the charting library's chart-component base (not served): a part of a chart that
// can be turned off.
package com.github.mikephil.charting.components;

/**
 * A part of a chart (axis, description, legend) that may be enabled or not.
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
