// Stand-in for the charting library's axis base (not served): how an axis draws its labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * The labels of one axis: whether they are drawn, their colour and their text.
 */
public abstract class AxisBase {

    private boolean drawLabels = true;
    private int textColor = Color.BLACK;
    private ValueFormatter valueFormatter = new DefaultValueFormatter(1);

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
