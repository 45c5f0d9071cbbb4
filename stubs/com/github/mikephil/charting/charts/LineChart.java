// Stand-in for the charting library's LineChart (not served): a view drawing one line data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * A line through the entries in their order, with a dot at each entry.
 */
public class LineChart extends AxisChart<LineData> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
    }

    @Override
    protected float getXSpace() {
        return 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineDataSet dataSet = getData().getDataSet();
        List<Entry> entries = dataSet.getEntries();

        Path path = new Path();
        float lastX = 0, lastY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float px = toPixelX(entries.get(i).getX());
            float py = toPixelY(entries.get(i).getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else if (dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (lastX + px) / 2;
                path.cubicTo(midX, lastY, midX, py, px, py);
            } else {
                // Any mode other than horizontal Bézier, stepped and cubic included, gives
                // straight segments in this stub, unlike the charting library, which draws steps
                // or cubic curves for those modes.
                path.lineTo(px, py);
            }
            lastX = px;
            lastY = py;
        }
        linePaint.setColor(dataSet.getColor(0));
        canvas.drawPath(path, linePaint);

        circlePaint.setColor(dataSet.getCircleColor());
        for (Entry entry : entries) {
            canvas.drawCircle(toPixelX(entry.getX()), toPixelY(entry.getY()), 3 * density, circlePaint);
        }
    }
}
