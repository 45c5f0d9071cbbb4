/*
 * Paints a filled circle behind a text view's text, in the color given through setSolidColor, then
 * lets the normal text drawing run on top of it.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircularTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Stays 0, a fully transparent color, until setSolidColor is called, so no circle is visible
     * before that.
     */
    private int solidColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int height = getHeight();
        int width = getWidth();

        // The larger side sets the circle, so an 80 by 40 view gives diameter 80 and radius 40,
        // with the circle centered at (40, 40).
        int diameter = Math.max(height, width);
        float radius = diameter / 2.0f;

        // Set the text view width and height to the diameter.
        setHeight(diameter);
        setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, circlePaint);

        // Runs after drawCircle so the text is drawn over the circle rather than under it.
        super.draw(canvas);

    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }

}
