// Stand-in for the colour-picker library's ColorPickerView (not served): a grid of colour swatches;
// touching one selects it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of greys over five rows of eight hues (pale to dark). The selected swatch is ringed.
 * A colour set from code need not be in the palette; it is kept until a swatch is touched.
 */
public class ColorPickerView extends View {

    private static final int COLUMNS = 8;
    private static final float[] HUES = {0, 30, 55, 120, 175, 210, 265, 320};
    // saturation and value of each hue row
    private static final float[][] SHADES = {{0.3f, 1}, {0.6f, 1}, {1, 1}, {1, 0.75f}, {1, 0.5f}};

    private final int[] palette = new int[COLUMNS * (SHADES.length + 1)];
    private final Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int column = 0; column < COLUMNS; column++) {
            int grey = 255 - column * 255 / (COLUMNS - 1);
            palette[column] = Color.rgb(grey, grey, grey);
            for (int row = 0; row < SHADES.length; row++) {
                palette[(row + 1) * COLUMNS + column] =
                        Color.HSVToColor(new float[]{HUES[column], SHADES[row][0], SHADES[row][1]});
            }
        }
        selectedColor = palette[2 * COLUMNS];
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.GRAY);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Selects a colour. The second argument is accepted for the callers' sake and has no effect.
     */
    public void setColor(int color, boolean fromUser) {
        selectedColor = color;
        invalidate();
    }

    private float getCellSize() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = palette.length / COLUMNS;
        int height = (width - getPaddingLeft() - getPaddingRight()) * rows / COLUMNS
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getCellSize();
        for (int i = 0; i < palette.length; i++) {
            float cx = getPaddingLeft() + (i % COLUMNS + 0.5f) * cell;
            float cy = getPaddingTop() + (i / COLUMNS + 0.5f) * cell;
            swatchPaint.setColor(palette[i]);
            canvas.drawCircle(cx, cy, cell * 0.38f, swatchPaint);
            if (palette[i] == selectedColor) {
                canvas.drawCircle(cx, cy, cell * 0.46f, ringPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // keep a surrounding sheet or scroll view from taking the drag
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                select(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                select(event.getX(), event.getY());
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(float x, float y) {
        float cell = getCellSize();
        if (cell <= 0) {
            return;
        }
        int column = (int) Math.floor((x - getPaddingLeft()) / cell);
        int row = (int) Math.floor((y - getPaddingTop()) / cell);
        if (column < 0 || column >= COLUMNS || row < 0 || row >= palette.length / COLUMNS) {
            return;
        }
        selectedColor = palette[row * COLUMNS + column];
        invalidate();
    }
}
