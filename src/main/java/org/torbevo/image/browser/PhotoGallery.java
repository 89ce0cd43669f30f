/*
 * Opens a full-screen pager over a list of image URLs, starting at a given index. start packs the
 * list, index and light-mode flag into the Intent, and onCreate reads them back and applies the
 * status bar hooks from LibImageBrowser. It then wires a ViewPager whose adapter inflates one page
 * per URL and asks the injected loader to fill it. A page-change listener keeps the position text
 * in step, and tapping an image closes the activity.
 */
package org.torbevo.image.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.imagepicker.R;

/**
 * 全屏看图：左右翻页，顶部 "位置/总数"，点图关闭
 */
public class PhotoGallery extends AppCompatActivity {
    private static final String KEY_URLS = "urls";
    private static final String KEY_POSITION = "position";
    private static final String KEY_LIGHT_MODE = "lightMode";

    private ArrayList<String> urls;
    private TextView numberIndicator;

    /**
     * @param fromView  从这个 view 放大打开，可为 null
     * @param lightMode 交给 StatusBarSupport.setStatusBarByTheme
     */
    public static void start(Activity activity, List<String> urls, int pos, View fromView, boolean lightMode) {
        Intent intent = new Intent(activity, PhotoGallery.class);
        // Copied into an ArrayList because putStringArrayListExtra needs that concrete type.
        intent.putStringArrayListExtra(KEY_URLS, new ArrayList<>(urls));
        intent.putExtra(KEY_POSITION, pos);
        intent.putExtra(KEY_LIGHT_MODE, lightMode);
        if (fromView != null) {
            // The scale-up starts from the view's full bounds, offset 0,0 with its width and
            // height.
            Bundle options = ActivityOptionsCompat.makeScaleUpAnimation(fromView, 0, 0, fromView.getWidth(), fromView.getHeight()).toBundle();
            activity.startActivity(intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibImageBrowser.statusBarSupport.setStatusBarByTheme(this, getIntent().getBooleanExtra(KEY_LIGHT_MODE, false));
        setContentView(R.layout.browser_ac_photo_gallery);
        urls = getIntent().getStringArrayListExtra(KEY_URLS);
        // Defaults to 0 when the extra is absent.
        int position = getIntent().getIntExtra(KEY_POSITION, 0);

        View titleBar = findViewById(R.id.rl_gallery_title);
        numberIndicator = (TextView) findViewById(R.id.numberIndicator);
        LibImageBrowser.statusBarSupport.setCustomTitleBar(titleBar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_gallery);
        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The indicator is set directly for the starting page rather than relying on the listener
        // firing for it.
        viewPager.setCurrentItem(position);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // Shows the 1-based position over the total, for example index 0 of three URLs gives 1/3.
        numberIndicator.setText((position + 1) + "/" + urls.size());
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // suffices.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching so the page can be added explicitly below and removed in
            // destroyItem.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.browser_item_photo, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.iv_photo);
            View progress = page.findViewById(R.id.pb_loading);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Loaded each time a page is instantiated, so pages the pager recreates load again.
            LibImageBrowser.imageLoaderSupport.setImageUri(PhotoGallery.this, image, urls.get(position), progress);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem returned as the key.
            container.removeView((View) object);
        }
    }
}
