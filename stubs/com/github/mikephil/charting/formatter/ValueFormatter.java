// Stand-in for the charting library's ValueFormatter (not served): turns a value into the label
// drawn for it. Callers extend it and override getFormattedValue.
package com.github.mikephil.charting.formatter;

/**
 * Makes the label of a value or an axis position.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
