package org.torbevo.kit.textview.awesome;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A {@link ClickableSpan} with {@link #updateDrawState(TextPaint)} disabled,
 * meaning the span has no text formatting.
 */
public abstract class ClickableSpanWithoutFormat extends ClickableSpan {

    /**
     * ClickableSpan's default styling underlines the text and applies the link color. Leaving this
     * empty keeps the text looking the way it already does.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // Do nothing.  Save original text formatting.
    }

}
