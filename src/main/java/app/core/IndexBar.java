/*
 * Draws the 26 letters in equal cells down its height and maps a touch's y to the cell under it.
 * While a finger is down, the listener hears about a letter only when the cell changes, tracked by
 * touchedIndex. Up or cancel resets that index to -1 and calls hideIndexLetter, so the next touch
 * always reports.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z bar. Touching or sliding over a letter hands that letter to the listener; lifting
 * the finger tells it to hide the letter again.
 */
public class IndexBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface IndexChangedListener {
        void scrollToLetter(String letter);

        void hideIndexLetter();
    }

    public IndexChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no finger is down; it differs from every valid index.
     */
    public int touchedIndex = -1;

    public IndexBar(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels with scaledDensity, so the letters follow the user's font size.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexChangedListener(IndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline is the cell centre plus a third of the text size, which roughly centres
            // the glyphs; e.g. height 520 gives cells of 20, so A's baseline is 10 plus size/3.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 520 and y 130 give 130/520*26 = 6.5, cast to 6, which is G; a
                // zero height falls back to A.
                int index = getHeight() > 0 ? (int) (event.getY() / getHeight() * LETTERS.length) : 0;
                // Clamped because a slide can leave the view, giving a negative y or one past the
                // bottom.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.scrollToLetter(LETTERS[index]);
                    }
                }
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) {
                    listener.hideIndexLetter();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
