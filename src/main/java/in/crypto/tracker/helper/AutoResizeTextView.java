/*
 * Measures the whole text as a single line with a copy of the view's paint and lowers the size one
 * pixel at a time until it fits the inner width or reaches the floor, then applies that size in
 * pixels.
 */
package in.crypto.tracker.helper;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to a floor, until one line of it fits its width. It
 * starts again from the layout's text size whenever the text or the width changes.
 */
public class AutoResizeTextView extends TextView {

    /**
     * In pixels, like every size here; text that is still too wide at this size is left to
     * overflow.
     */
    private static final float MIN_TEXT_SIZE = 8;
    private final float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once in the constructor, before any fitting has run, so it is the size the layout
        // attributes set.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    private void fitText(int viewWidth) {
        int width = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Nothing to fit before the first layout.
        if (width <= 0) {
            return;
        }
        // A copy, so trial sizes never touch the paint the view draws with.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: text measuring 300px at a 40px size in a 250px width steps down to roughly
        // 33px, the first size at which it measures no wider than 250.
        while (size > MIN_TEXT_SIZE && paint.measureText(getText().toString()) > width) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
