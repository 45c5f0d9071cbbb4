// Stand-in for the charting library's shared base of bar and line charts (not served): a view
// that holds its data and axes and draws them plainly, with no touch handling and no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Draws a grid with y labels on the sides, x labels at each entry (as space allows) and a value
 * label above each entry; subclasses draw the entries themselves.
 */
public abstract class AxisChart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private static final int Y_TICKS = 4;

    private T data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    // visible ranges and the rectangle they map to
    private float xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        axisPaint.setTextSize(10 * density);
        gridPaint.setStrokeWidth(density);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The chart is drawn at once; there is no animation.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    // This chart has no touch handling, so the gesture switches below have nothing to turn off.
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    /**
     * Half the x room an entry needs on each side of its position (bars are wider than points).
     */
    protected abstract float getXSpace();

    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float toPixelY(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        DataSet<? extends Entry> dataSet = data.getDataSet();
        List<? extends Entry> entries = dataSet.getEntries();

        // ranges: y always includes 0 and is widened to whole tick steps
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (Entry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            minY = Math.min(minY, entry.getY());
            maxY = Math.max(maxY, entry.getY());
        }
        float space = Math.max(getXSpace(), minX == maxX ? 0.5f : 0);
        xMin = minX - space;
        xMax = maxX + space;
        float step = niceStep(maxY > minY ? (maxY - minY) / Y_TICKS : 1);
        yMin = (float) Math.floor(minY / step) * step;
        yMax = (float) Math.ceil(maxY / step) * step;
        if (yMax <= yMin) {
            yMax = yMin + step;
        }

        valuePaint.setTextSize(dataSet.getValueTextSize() * density);
        valuePaint.setColor(dataSet.getValueTextColor());
        valuePaint.setTextAlign(Paint.Align.CENTER);
        float gap = 4 * density;
        float axisTextHeight = axisPaint.getFontSpacing();

        // room for the axis labels around the content
        float leftLabels = yLabelsWidth(axisLeft, step);
        float rightLabels = yLabelsWidth(axisRight, step);
        boolean xLabels = xAxis.isDrawLabelsEnabled();
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        left = getPaddingLeft() + (leftLabels > 0 ? leftLabels + gap : 0);
        right = getWidth() - getPaddingRight() - (rightLabels > 0 ? rightLabels + gap : 0);
        top = getPaddingTop() + valuePaint.getFontSpacing() + gap
                + (xLabels && xOnTop ? axisTextHeight + gap : 0);
        bottom = getHeight() - getPaddingBottom() - (xLabels && !xOnTop ? axisTextHeight + gap : 0);
        if (right <= left || bottom <= top) {
            return;
        }

        // grid lines and y labels
        gridPaint.setColor(Color.argb(48, Color.red(axisLeft.getTextColor()),
                Color.green(axisLeft.getTextColor()), Color.blue(axisLeft.getTextColor())));
        for (float y = yMin; y <= yMax + step / 2; y += step) {
            float py = toPixelY(y);
            canvas.drawLine(left, py, right, py, gridPaint);
            float baseline = py + axisTextHeight / 3;
            if (leftLabels > 0) {
                axisPaint.setColor(axisLeft.getTextColor());
                axisPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(y), left - gap, baseline, axisPaint);
            }
            if (rightLabels > 0) {
                axisPaint.setColor(axisRight.getTextColor());
                axisPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getValueFormatter().getFormattedValue(y), right + gap, baseline, axisPaint);
            }
        }

        drawData(canvas);

        // value labels above the entries; x labels under (or over) them where they do not overlap
        axisPaint.setColor(xAxis.getTextColor());
        axisPaint.setTextAlign(Paint.Align.CENTER);
        float xBaseline = xOnTop ? getPaddingTop() + axisTextHeight : bottom + gap + axisTextHeight;
        float lastLabelEnd = -Float.MAX_VALUE;
        float lastLabelX = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            float px = toPixelX(entry.getX());
            canvas.drawText(dataSet.getValueFormatter().getFormattedValue(entry.getY()),
                    px, toPixelY(entry.getY()) - gap, valuePaint);
            if (!xLabels || entry.getX() - lastLabelX < xAxis.getGranularity()) {
                continue;
            }
            String label = xAxis.getValueFormatter().getFormattedValue(entry.getX());
            float halfWidth = axisPaint.measureText(label) / 2;
            if (px - halfWidth > lastLabelEnd + gap) {
                canvas.drawText(label, px, xBaseline, axisPaint);
                lastLabelEnd = px + halfWidth;
                lastLabelX = entry.getX();
            }
        }
    }

    /**
     * Width of the widest label of a y axis, or 0 when its labels are not drawn.
     */
    private float yLabelsWidth(AxisBase axis, float step) {
        if (!axis.isDrawLabelsEnabled()) {
            return 0;
        }
        float width = 0;
        for (float y = yMin; y <= yMax + step / 2; y += step) {
            width = Math.max(width, axisPaint.measureText(axis.getValueFormatter().getFormattedValue(y)));
        }
        return width;
    }

    /**
     * Rounds a step up to 1, 2 or 5 times a power of ten.
     */
    private static float niceStep(float rough) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double fraction = rough / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}
