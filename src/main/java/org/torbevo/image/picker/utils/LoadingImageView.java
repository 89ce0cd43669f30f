/*
 * An image view that shows the imp_base_loading drawable from construction and, when that drawable
 * is an AnimationDrawable, starts its frame animation at once.
 */
package org.torbevo.image.picker.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.torbevo.imagepicker.R;

public class LoadingImageView extends AppCompatImageView {
	public LoadingImageView(Context context) {
		super(context);
		init(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		setImageResource(R.drawable.imp_base_loading);
		// Any exception while fetching or starting the drawable is printed and the view keeps the
		// static image.
		try {
			Drawable drawable = getDrawable();
			if (drawable instanceof  AnimationDrawable) {
				((AnimationDrawable)drawable).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
