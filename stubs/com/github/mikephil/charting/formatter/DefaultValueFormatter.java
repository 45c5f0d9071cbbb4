// Stand-in for the charting library's DefaultValueFormatter (not served): a number with a fixed
// count of decimals.
package com.github.mikephil.charting.formatter;

import java.text.NumberFormat;

/**
 * Labels a value rounded to the given number of decimals, with grouping separators.
 */
public class DefaultValueFormatter extends ValueFormatter {

    private final NumberFormat format;

    public DefaultValueFormatter(int digits) {
        format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
