/*
 * Shows the images handed over by PhotoListActivity in a swipeable pager and lets the user toggle
 * the selection of the current one. getIntent stores the list in the static photos field rather
 * than in the Intent, so onCreate reads it from there and leaves when the position does not index
 * into it. Toggles go through PhotoListActivity.instance.onMediaSelectClicked, so the limit and
 * validity rules of the list screen apply here, and both screens update the same ThumbModel
 * objects. mNum follows the selection count for the bottom button.
 */
package org.torbevo.image.picker.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.xoid.support.AppSupport;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.utils.MyTitleView;
import org.torbevo.image.picker.utils.MyViewPager;
import org.torbevo.imagepicker.R;

public class PhotoPagerActivity extends AppCompatActivity {

    public static final String EXTRA_ALBUM_POSITION = "extra_album_position";
    public static final String EXTRA_ALBUM_NUM = "extra_album_num";


    private int mPosition;

    /**
     * Filled by getIntent and read by onCreate, the title, the page listener and the adapter; each
     * getIntent call replaces it.
     */
    private static List<ThumbModel> photos = new ArrayList<>();


    private int mNum;
    private TextView tv_bottom_complete;
    private ViewPager mViewPager;
    private int mMaxCount = 6;
    private ThumbModel mCurrentModel;
    MyTitleView mTitleView;

    /**
     * albumInclude is the number of items already selected; it becomes the starting value of mNum.
     */
    public static Intent getIntent(Context context, List<ThumbModel> photos, int position, int pic_total, int albumInclude) {
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        Bundle bundle = new Bundle();
        PhotoPagerActivity.photos = new ArrayList<>();
        for (int i = 0, size = photos == null ? 0 : photos.size(); i < size; i++) {
            PhotoPagerActivity.photos.add(photos.get(i));
        }
        bundle.putInt(EXTRA_ALBUM_POSITION, position);
        bundle.putInt(PhotoListActivity.PIC_TOTAL_FLAG, pic_total);
        bundle.putInt(EXTRA_ALBUM_NUM, albumInclude);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSupport.statusBaSupport.setStatusBarByTheme(this, false);
        setContentView(R.layout.picker_ac_photo_show);

        mPosition = getIntent().getIntExtra(EXTRA_ALBUM_POSITION, 0);
        // position must index into photos; the list is empty after the process was recreated.
        if (mPosition < 0 || mPosition >= photos.size()) {
            finish();
            return;
        }
        mCurrentModel = photos.get(mPosition);
        mNum = getIntent().getIntExtra(EXTRA_ALBUM_NUM, 0);
        mMaxCount = getIntent().getIntExtra(PhotoListActivity.PIC_TOTAL_FLAG, mMaxCount);
        initTitleView();

        mViewPager = (MyViewPager) findViewById(R.id.viewpager);
        tv_bottom_complete = (TextView) findViewById(R.id.tv_bottom_complete);
        tv_bottom_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        completeViewUpdate();
        mViewPager.setAdapter(new PhotoSlidePagerAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int newPosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title shows a one-based position, for example "3/5" on the third of five
                // pages.
                mTitleView.setTitle(String.valueOf(position + 1) + "/" + photos.size());
                mPosition = position;
                mTitleView.setRightButton(photos.get(mPosition).isSelect());
                mCurrentModel = photos.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Updates only the title button; the model's select flag is left unchanged.
     */
    public void setSelected(boolean isSelect) {
        mTitleView.setRightButton(isSelect);
    }


    private void initTitleView() {
        mTitleView = (MyTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(R.drawable.imp_ic_back);
        mTitleView.setRightButton(photos.get(mPosition).isSelect());
        mTitleView.setTitle(String.valueOf(mPosition + 1) + "/" + photos.size());
        mTitleView.setTitleViewListener(new MyTitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void onTitleClicked() {
                super.onTitleClicked();
            }

            @Override
            public void onRightClicked() {
                // The flag is compared before and after because onMediaSelectClicked may refuse
                // the change, for example at the limit or for an invalid file. Only a real change
                // updates the button and mNum.
                boolean tmp = mCurrentModel.select;
                // This needs the list screen to still exist, since instance is null after its
                // onDestroy.
                PhotoListActivity.instance.onMediaSelectClicked(mCurrentModel);
                if(tmp != mCurrentModel.select) {
                    mTitleView.setRightButton(mCurrentModel.isSelect());
                    if(mCurrentModel.isSelect())
                        mNum++;
                    else
                        mNum--;
                    completeViewUpdate();
                }
            }
        });
    }

    /**
     * Builds one fragment per entry in photos; the page count follows the size of photos.
     */
    private class PhotoSlidePagerAdapter extends FragmentStatePagerAdapter {
        PhotoSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoSlideFragment.newInstance(photos.get(position));
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    }


    public void completeViewUpdate() {
        // The button shows the plain complete label at zero; otherwise it shows the count, for
        // example "3".
        if (mNum == 0) {
            tv_bottom_complete.setText(getString(R.string.picker_complete));
        } else {
            tv_bottom_complete.setText(getString(R.string.picker_finish_num, "" + mNum));
        }
    }

}
