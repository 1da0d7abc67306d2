/*
 * Fits text to the view's width on one line by lowering the text size one pixel at a time from the
 * starting size until the text fits inside the padding. It refits whenever the text changes or the
 * width changes.
 */
package com.obdenia;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until the text fits its width on one line.
 */
public class TextFitTextView extends TextView {

    private static final float MIN_TEXT_SIZE_PX = 8f;

    /**
     * Read once in the constructor, before any refit lowers getTextSize(), so each refit starts
     * again from the full size.
     */
    private final float maxTextSize;
    private final Paint testPaint = new Paint();

    public TextFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    private void refitText(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0 and nothing is fitted; onSizeChanged refits once the real
        // width arrives.
        if (available <= 0) {
            return;
        }
        float size = maxTextSize;
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        // Stops at 8 px even when the text is still too wide.
        while (size > MIN_TEXT_SIZE_PX && testPaint.measureText(text) > available) {
            size -= 1f;
            testPaint.setTextSize(size);
        }
        // Uses pixels because getTextSize() gave maxTextSize in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
