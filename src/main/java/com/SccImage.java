/*
 * Image view that keeps the width from the incoming spec and forces the height in proportion to
 * it, so its shape follows its width.
 */
package com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SccImage extends AppCompatImageView {
    public SccImage(Context context) {
        super(context);
    }

    public SccImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the normal measurement first, then overwrites its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec's size whatever its mode; for example, a 400 px width gives a height of
        // 648 px after truncation.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed at 1.62 times the measured width
        setMeasuredDimension(width, View.MeasureSpec.makeMeasureSpec((int) (width * 1.62f), View.MeasureSpec.EXACTLY));
    }
}
