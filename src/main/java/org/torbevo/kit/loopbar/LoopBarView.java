/*
 * A ViewPager that shows one ImageView per LoopbarItemModel and can turn pages on a timer. setData
 * installs a fresh adapter over the given list. Each page loads its image through
 * LibKit.imageLoaderSupport when that is set, and reports clicks to the callback together with its
 * model. The next runnable reschedules itself while run is true. setRun and the attach hook remove
 * any pending post before posting again, so posts do not stack up.
 */
package org.torbevo.kit.loopbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.kit.LibKit;

/**
 * 轮播图：每页一张图（通过 LibKit 的图片加载），setRun(true) 后每隔几秒自动翻到下一页，最后一页之后回到第一页
 */
public class LoopBarView extends ViewPager {

    public interface OnItemClickCallback {
        void onItemClick(View itemView, LoopbarItemModel data);
    }

    /**
     * Delay in milliseconds between automatic page turns. It is read each time a post is made, so
     * a new value applies from the next post.
     */
    private long interval = 3000;

    /**
     * The list passed to setData is kept as given, and the adapter reads it by index.
     */
    private List<LoopbarItemModel> data = new ArrayList<>();
    private OnItemClickCallback onClickCallback;
    private boolean run;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            // Ends the chain when auto-run was turned off or there is at most one page; without a
            // reschedule, no further posts remain.
            if (!run || count <= 1) return;
            // Wraps around with modulo: with 4 items, page 3 goes to (3+1)%4=0.
            setCurrentItem((getCurrentItem() + 1) % count, true);
            postDelayed(this, interval);
        }
    };

    public LoopBarView(@NonNull Context context) {
        super(context);
    }

    public LoopBarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<LoopbarItemModel> items) {
        // A null list becomes an empty one, which gives a pager with no pages.
        data = items == null ? new ArrayList<LoopbarItemModel>() : items;
        // A new adapter on each call makes the pager rebuild its pages from the new list.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // model is final so that the click listener captures this page's item.
                final LoopbarItemModel model = data.get(position);
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without an image loader the page stays blank but can still be clicked.
                if (LibKit.imageLoaderSupport != null) {
                    LibKit.imageLoaderSupport.setImageUri(container.getContext(), iv, model.getBannerImageUrl());
                }
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickCallback != null) onClickCallback.onItemClick(v, model);
                    }
                });
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view that instantiateItem added.
                container.removeView((View) object);
            }
        });
    }

    public void setOnClickCallback(OnItemClickCallback callback) {
        this.onClickCallback = callback;
    }

    /** 翻页间隔（毫秒） */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setRun(boolean run) {
        this.run = run;
        // Any pending turn is cancelled first, so repeated calls do not schedule extra turns. The
        // next turn comes a full interval after this call.
        removeCallbacks(next);
        if (run) {
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on reattach because onDetachedFromWindow cancels it, while run stays
        // true.
        if (run) {
            removeCallbacks(next);
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending turn so that no page turns happen while the view is detached.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
