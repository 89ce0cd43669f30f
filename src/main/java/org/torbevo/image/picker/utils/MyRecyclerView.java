/*
 * A RecyclerView that ignores touch input until a non-null layout manager has been set through
 * setLayoutManager.
 */
package org.torbevo.image.picker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
	private LayoutManager layout;

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Returning false hands the events back to the parent; setting a null layout manager later
		// turns touch handling off again.
		if (layout == null) {
			return false;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (layout == null) {
			return false;
		}
		return super.onTouchEvent(e);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		this.layout = layout;
		super.setLayoutManager(layout);
	}
}
