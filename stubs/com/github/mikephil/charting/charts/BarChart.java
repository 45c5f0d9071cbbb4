// Stand-in for the charting library's BarChart (not served): a view drawing one bar data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * One bar per entry, from 0 to its value, 0.85 x units wide, coloured in turn by the set's colours.
 */
public class BarChart extends AxisChart<BarData> {

    private static final float BAR_WIDTH = 0.85f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXSpace() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarDataSet dataSet = getData().getDataSet();
        List<BarEntry> entries = dataSet.getEntries();
        float zero = toPixelY(0);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float barLeft = toPixelX(entry.getX() - BAR_WIDTH / 2);
            float barRight = toPixelX(entry.getX() + BAR_WIDTH / 2);
            float value = toPixelY(entry.getY());
            barPaint.setColor(dataSet.getColor(i));
            canvas.drawRect(barLeft, Math.min(value, zero), barRight, Math.max(value, zero), barPaint);
        }
    }
}
