/*
 * FrameLayout that holds one centered ImageView built from the custom attributes imgSrc, imgWidth
 * and imgHeight. Every constructor funnels into init, which reads those attributes, recycles the
 * TypedArray and adds the child view. A width or height that is missing or not positive becomes
 * WRAP_CONTENT. The inner ImageView is not kept in a field, so its image and size are fixed once
 * the view is constructed.
 */
package com.lorvatix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lorvatix.app.R;

public class ClickFreeImageView extends FrameLayout {

    private int width;
    private int height;
    private Drawable src;
    public ClickFreeImageView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public ClickFreeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ClickFreeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClickFreeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        // attrs is null for the one-argument constructor; the defaults below then apply unless the
        // theme supplies these attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClickFreeImageView);
        //未设置宽高时默认为0，下面改为wrap_content
        width=typedArray.getDimensionPixelSize(R.styleable.ClickFreeImageView_imgWidth,0);
        height=typedArray.getDimensionPixelSize(R.styleable.ClickFreeImageView_imgHeight,0);
        src=typedArray.getDrawable(R.styleable.ClickFreeImageView_imgSrc);
        // Recycled only after every value has been copied into fields; the array must not be read
        // after this.
        typedArray.recycle();
        ImageView imageView=new ImageView(context);
        imageView.setImageDrawable(src);
        // Example: imgWidth unset gives 0, which becomes WRAP_CONTENT; imgWidth set to 48dp keeps
        // its pixel size, such as 144 at density 3.
        if(width<=0)width=LayoutParams.WRAP_CONTENT;
        if(height<=0)height=LayoutParams.WRAP_CONTENT;
        LayoutParams params=new LayoutParams(width,height);
        params.gravity=Gravity.CENTER;
        this.addView(imageView,params);
    }
}
