/*
 * Vertical index bar that splits its height into equal cells, one per entry of words, and draws
 * each label centered in its cell. onTouchEvent maps the touch Y to a cell. touchIndex is the
 * shared state: touch down or move sets it, up or cancel clears it to -1, and onDraw highlights
 * it. The overlay TextView and listener are updated only when the cell changes.
 */
package com.ixrador.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：竖排 A-Z 和 #，按住或滑过某个字母时回调它，
 * 并在 mOverLetter 上放大显示，松手后隐藏。
 */
public class WordsNavigation extends View {

    private String[] words = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell is pressed. setWords resets it because an old index may be out of range for
     * a new array.
     */
    private int touchIndex = -1;
    private TextView mOverLetter;
    private OnWordsChangeListener listener;

    public WordsNavigation(Context context) {
        this(context, null);
    }

    public WordsNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * words must be non-null, since onDraw and onTouchEvent read its length. An empty array draws
     * nothing and ignores touches.
     */
    public void setWords(String[] words) {
        this.words = words;
        touchIndex = -1;
        invalidate();
    }

    /**
     * 触摸时显示当前字母的浮层
     */
    public void setmOverLetter(TextView overLetter) {
        this.mOverLetter = overLetter;
        // Hidden at once; it is shown only while a finger is down.
        overLetter.setVisibility(GONE);
    }

    public void setOnWordsChangeListener(OnWordsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (words.length == 0) return;
        // Each cell is height divided by the entry count; for example, 540px with 27 entries gives
        // 20px cells.
        float cellHeight = (float) getHeight() / words.length;
        for (int i = 0; i < words.length; i++) {
            paint.setColor(i == touchIndex ? Color.parseColor("#3385FF") : Color.parseColor("#666666"));
            // ascent is negative, so subtracting (descent + ascent) / 2 moves the baseline down by
            // half the glyph height, which centers the text in its cell.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(words[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (words.length == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The Y fraction is scaled to the entry count. For example, y = 100 on a height of
                // 540 with 27 entries gives 5, which is F. The clamp handles fingers dragged above
                // or below the view.
                int index = (int) (event.getY() / getHeight() * words.length);
                index = Math.max(0, Math.min(words.length - 1, index));
                // Only a change of cell notifies, so sliding within one letter does not repeat the
                // callback.
                if (index != touchIndex) {
                    touchIndex = index;
                    if (mOverLetter != null) {
                        mOverLetter.setText(words[index]);
                        mOverLetter.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.wordsChange(words[index]);
                    }
                    invalidate();
                }
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                if (mOverLetter != null) {
                    mOverLetter.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        // Any other action falls back to the default View handling.
        return super.onTouchEvent(event);
    }

    public interface OnWordsChangeListener {
        void wordsChange(String word);
    }
}
