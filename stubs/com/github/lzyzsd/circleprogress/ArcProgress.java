// Stand-in for CircleProgress (com.github.lzyzsd.circleprogress.ArcProgress): an open arc filled in proportion to progress / max, with the percentage in its middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;
    private int progress;
    private static final int MAX = 100;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are not read here: stroke width, colors, text size and a maximum of 100 are
     * fixed, whereas CircleProgress takes these from its XML attributes and setters such as
     * setMax.
     */
    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= strokeWidth) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - strokeWidth) / 2f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The arc opens at the bottom: it starts at the lower left and runs clockwise.
        float startAngle = 90f + (360f - ARC_ANGLE) / 2f;
        arcPaint.setColor(0x4DFFFFFF);
        canvas.drawArc(arcBounds, startAngle, ARC_ANGLE, false, arcPaint);
        float sweep = ARC_ANGLE * Math.min(progress, MAX) / MAX;
        if (sweep > 0) {
            arcPaint.setColor(Color.WHITE);
            canvas.drawArc(arcBounds, startAngle, sweep, false, arcPaint);
        }
        textPaint.setTextSize(radius / 2f);
        canvas.drawText(progress * 100 / MAX + "%", centerX,
                centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
