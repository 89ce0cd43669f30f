/*
 * Title bar inflated from a layout, with a left icon, a clickable center area holding the title,
 * and a right slot that shows either a text button or a selectable icon. Clicks go to one
 * BaseTitleViewListener, and each setRightButton overload shows one right view and hides the
 * other.
 */
package org.torbevo.image.picker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.torbevo.imagepicker.R;

/**
 * 选图页的标题栏：左按钮、中间标题（带箭头 iv_title_arrow）、右边文字按钮或选中勾
 */
public class MyTitleView extends RelativeLayout {
    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private BaseTitleViewListener listener;

    public MyTitleView(Context context) {
        // The shorter constructors chain into the three-argument one, so inflation and click
        // wiring happen once for every way the view is created.
        this(context, null);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.picker_view_title_bar, this, true);
        ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_title_right);
        ivRight = (ImageView) findViewById(R.id.iv_title_right);

        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setTitleViewListener are ignored rather than failing.
                if (listener != null) listener.onLeftClicked();
            }
        });
        findViewById(R.id.ll_title_center).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTitleClicked();
            }
        });
        // Shared by the text and the icon so either right view reports onRightClicked.
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClicked();
            }
        };
        tvRight.setOnClickListener(right);
        ivRight.setOnClickListener(right);
    }

    public void setLeftButton(int drawableRes) {
        ivLeft.setImageResource(drawableRes);
        // Also makes the icon visible, since its starting visibility comes from the layout.
        ivLeft.setVisibility(VISIBLE);
    }

    /**
     * 右边显示文字按钮
     */
    public void setRightButton(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        ivRight.setVisibility(GONE);
    }

    /**
     * 右边显示选中勾
     */
    public void setRightButton(boolean selected) {
        ivRight.setSelected(selected);
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleViewListener(BaseTitleViewListener listener) {
        this.listener = listener;
    }

    /**
     * 按需覆写
     */
    public static class BaseTitleViewListener {
        public void onLeftClicked() {
        }

        public void onTitleClicked() {
        }

        public void onRightClicked() {
        }
    }
}
