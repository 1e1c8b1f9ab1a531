// Stand-in for StepperIndicator (com.badoualy.stepperindicator.StepperIndicator): a row of step circles joined by lines, steps done and the current step drawn in the accent colour.
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class StepperIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int accentColor;
    private final int pendingColor = 0x80FFFFFF;
    private final float strokeWidth;
    private int stepCount = 2;
    private int currentStep;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout may give the number of steps as stpi_stepCount.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("stpi_stepCount".equals(attrs.getAttributeName(i))) {
                    stepCount = attrs.getAttributeIntValue(i, stepCount);
                }
            }
        }
        // Colours come only from the theme's colorAccent and a fixed translucent white; the
        // library's stpi_ colour attributes are not read.
        TypedValue value = new TypedValue();
        accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : Color.WHITE;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        // Redraws at once with no animation, unlike the library, which animates the move between
        // steps.
        this.currentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min((getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - strokeWidth,
                width / (stepCount * 3f));
        if (radius <= 0) {
            return;
        }
        // Centers spread evenly from the first circle's edge at the left to the last one's at the right.
        float gap = stepCount > 1 ? (width - 2 * radius) / (stepCount - 1) : 0;
        float firstX = stepCount > 1 ? left + radius : left + width / 2f;
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < stepCount; i++) {
            float x = firstX + i * gap;
            if (i < stepCount - 1) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(i < currentStep ? accentColor : pendingColor);
                canvas.drawLine(x + radius, centerY, x + gap - radius, centerY, paint);
            }
            // Done steps are filled, the current one is an accent ring, later ones a faint ring.
            paint.setStyle(i < currentStep ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i <= currentStep ? accentColor : pendingColor);
            canvas.drawCircle(x, centerY, radius, paint);
        }
    }
}
