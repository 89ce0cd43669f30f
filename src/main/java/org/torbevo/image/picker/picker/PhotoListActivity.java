/*
 * Lets the user pick up to a maximum number of images or videos from device media and returns them
 * to the caller. loadData scans media through FileScanner, keeps the full list in mTempAlbumData
 * and shows a working copy, mAlbumData, in a grid. The folder popup narrows mAlbumData to one
 * directory, or restores the full list. mSelectedAlbumData is the one record of the selection:
 * handleAlbumData re-derives every shown item's select flag from it, and the title's right button
 * shows its count. PhotoPagerActivity changes the selection through the static instance, so
 * instance is set in onCreate and cleared in onDestroy.
 */
package org.torbevo.image.picker.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.xoid.support.AppSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.model.AlbumFolderModel;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.utils.FileScanner;
import org.torbevo.image.picker.utils.MyTitleView;
import org.torbevo.image.picker.utils.PickUtils;
import org.torbevo.imagepicker.R;
import org.torbevo.list.adapter.AyoSoloAdapter2;
import org.torbevo.list.adapter.OnItemClickCallback;

public class PhotoListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key for the maximum selection count; PhotoPagerActivity also uses it in its
     * bundle.
     */
    public static final String PIC_TOTAL_FLAG = "pic_total";

    public static final int REQUEST_PHOTO_PAGER = 1010;

    /**
     * Lets PhotoPagerActivity call onMediaSelectClicked on the live list screen; it is null before
     * onCreate and after onDestroy.
     */
    public static PhotoListActivity instance;
    MyTitleView mTitleView;
    private AyoSoloAdapter2 mGridAdapter;
    /**
     * mAlbumData is what the grid shows; mTempAlbumData keeps every scanned item so a folder
     * switch can rebuild mAlbumData without scanning again.
     */
    private List<ThumbModel> mAlbumData = new ArrayList<>();
    private List<ThumbModel> mTempAlbumData = new ArrayList<>();

    /**
     * Kept in selection order; hasPhoto returns an index into this list, and that index is used to
     * remove entries.
     */
    private ArrayList<ThumbModel> mSelectedAlbumData;
    private GridView mGridView;
    private String mFileName;
    private View pop_layout;

    private AlbumFolderView mAlbumFolderView;
    private RelativeLayout mSelectFolderLayout;
    private List<AlbumFolderModel> mFolders;

    private int mMaxCount = 6;//最大选择图片张数
    private boolean mFolderShow;
    /**
     * "all" allows both kinds, "image" allows images only, and any other value allows videos only.
     */
    private String mediaType = "all";
    private boolean withImage = true;
    private boolean withVideo = true;

    /**
     * The picked items come back as a JSON string under the "data" extra of the result.
     */
    public static void startForResult(Activity context, int maxCount, String type, int requestCode) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        intent.putExtra(PIC_TOTAL_FLAG, maxCount);
        intent.putExtra("mediaType", type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppSupport.statusBaSupport.setStatusBarByTheme(this, false);
        setContentView(R.layout.picker_photo_list_layout);
        // mediaType is read only when the count extra is present; if the count is sent without
        // "mediaType", mediaType becomes null and the else branch below selects videos only.
        if (getIntent().hasExtra(PIC_TOTAL_FLAG)) {
            mMaxCount = getIntent().getIntExtra(PIC_TOTAL_FLAG, mMaxCount);
            mediaType = getIntent().getStringExtra("mediaType");
        }
        if ("all".equals(mediaType)) {
            withImage = true;
            withVideo = true;
        } else if ("image".equals(mediaType)) {
            withImage = true;
            withVideo = false;
        } else {
            withImage = false;
            withVideo = true;
        }
        mAlbumData = new ArrayList<>();
        mTempAlbumData = new ArrayList<>();
        mSelectedAlbumData = new ArrayList<>();
        mFolders = new ArrayList<>();
        // initTitleView calls completeViewUpdate, which reads mSelectedAlbumData, so the lists
        // must be created before this call.
        initTitleView();
        mGridView = (GridView) findViewById(R.id.grid_view);
        pop_layout = findViewById(R.id.pop_layout);
        mSelectFolderLayout = (RelativeLayout) findViewById(R.id.select_pop_layout);
        mSelectFolderLayout.setOnClickListener(this);
        // setupArrow looks the arrow up inside mTitleView, so it must run after initTitleView.
        setupArrow(false);
        mAlbumFolderView = (AlbumFolderView) pop_layout;
        int screenHeight = PickUtils.getScreenHeight();

        // The popup takes half the screen height, for example 960 px on a 1920 px screen, and sits
        // 50 dp above the bottom.
        int height = (int) (screenHeight * 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(0, 0, 0, PickUtils.dip2px(50));
        mAlbumFolderView.setLayoutParams(params);

        mAlbumFolderView.setupView();
        mAlbumFolderView.setData(mFolders);
        mAlbumFolderView.setFolderSelectListener(new AlbumFolderView.OnFolderSelectListener() {
            @Override
            public void onSelect(int index, AlbumFolderModel folder) {
                if (folder == null) {
                    return;
                }
                mTitleView.setTitle(TextUtils.isEmpty(folder.dirName) ? "" : folder.dirName);
                hideFolder();
                // 0: 全部
                if (folder.type == 0) {
                    mAlbumData.clear();
                    mAlbumData.addAll(mTempAlbumData);

                    handleAlbumData();
                    mGridAdapter.notifyDataSetInvalidated();
                } else {
                    getMediasByDir(folder.dir, withImage, withVideo);
                }
            }
        });
        setAdapter();
        loadData();
    }

    private void initTitleView() {
        mTitleView = (MyTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(R.drawable.imp_ic_back);
        completeViewUpdate();
        mTitleView.setTitle(getString(R.string.picker_all_pic));
        mTitleView.setTitleViewListener(new MyTitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            // Toggles the popup according to mFolderShow.
            @Override
            public void onTitleClicked() {
                super.onTitleClicked();
                if (mAlbumFolderView == null) {
                    mAlbumFolderView.show();
                    showFolder();
                } else if (mFolderShow) {
                    mAlbumFolderView.hide();
                    hideFolder();
                } else {
                    mAlbumFolderView.show();
                    showFolder();
                }
            }

            @Override
            public void onRightClicked() {
                super.onRightClicked();
                // A result is set only when something is selected; otherwise the screen finishes
                // without setting one.
                if (mSelectedAlbumData.size() > 0) {
                    final Intent intent = new Intent();
                    intent.putExtra("data", AppSupport.jsonSupport.toJson(mSelectedAlbumData));
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    /**
     * Callers show mAlbumFolderView themselves; this method only records the state, shows the
     * backdrop layout and turns the arrow.
     */
    private void showFolder() {
        mFolderShow = true;
        mSelectFolderLayout.setVisibility(View.VISIBLE);
        setupArrow(true);
    }

    /**
     * Also hides the popup, so callers such as onSelect need only this one call.
     */
    private void hideFolder() {
        mFolderShow = false;
        mSelectFolderLayout.setVisibility(View.GONE);
        setupArrow(false);
        mAlbumFolderView.hide();
    }

    /**
     * Both states use the same image; the expanded state turns it 180 degrees.
     */
    private void setupArrow(boolean expand) {
        ImageView arrow = (ImageView) mTitleView.findViewById(R.id.iv_title_arrow);
        if (expand) {
            arrow.setImageResource(R.drawable.picker_arrow_down_black);
            arrow.setRotation(180);
        } else {
            arrow.setImageResource(R.drawable.picker_arrow_down_black);
            arrow.setRotation(0);
        }

    }


    public void setAdapter() {
        // One callback serves both the image and the video templates. A tap on the select area
        // toggles selection; a tap anywhere else opens the item.
        OnItemClickCallback callback = new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View convertView, int position, Object data) {
                ThumbModel model = (ThumbModel) data;
                // Once anything is selected, items of a different type are refused, so one result
                // never mixes images and videos.
                if (mSelectedAlbumData != null && mSelectedAlbumData.size() > 0 && mSelectedAlbumData.get(0).type != model.type) {
                    AppSupport.toastSupport.toastLong("不能同时选择视频和图片");
                    return;
                }
                if (convertView.getId() == R.id.rl_select || convertView.getId() == R.id.iv_selected) {
                    onMediaSelectClicked(model);
                } else {
                    if (model == null) {
                        return;
                    }
                    // The camera tile only shows the limit toast when the selection is full.
                    if (model.type == ThumbModel.MEDIA_UI_CAMARA) {
                        if (mSelectedAlbumData.size() >= mMaxCount) {
                            AppSupport.toastSupport.toastLong(String.format("最多选择%1$d张照片", mMaxCount));
                        }
                    } else if (model.type == ThumbModel.MEDIA_IMAGE) {
                        toPhotoPager(position);
                    } else {
                        // Videos play through the player set on ImagePicker when there is one.
                        // Otherwise an ACTION_VIEW intent with a file URI and the item's videoType
                        // is started, and a toast is shown if no activity can handle it.
                        if (ImagePicker.getPlayerSupport() != null) {
                            ImagePicker.getPlayerSupport().play(model.path);
                        } else {
                            Uri uri = Uri.parse("file://" + model.path);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, model.videoType);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                AppSupport.toastSupport.toastLong(getString(R.string.picker_player_empty));
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        };

        ImageTemplate imageTemplate = new ImageTemplate(this, callback);
        VideoTemplate videoTemplate = new VideoTemplate(this, callback);
        mGridAdapter = new AyoSoloAdapter2(this, imageTemplate, videoTemplate);
        mGridView.setAdapter(mGridAdapter);
    }

    public void completeViewUpdate() {
        // The right button reads cancel when nothing is selected; otherwise it shows count/max,
        // for example "2/6" with two picked and a maximum of six.
        if (mSelectedAlbumData.size() == 0) {
            mTitleView.setRightButton(getString(R.string.picker_cancel));
        } else {
            mTitleView.setRightButton(getString(R.string.picker_finish_num, mSelectedAlbumData.size() + "/" + mMaxCount));
        }
    }

    public void loadData() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is scanned, and the grid stays empty after a
        // toast.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            AppSupport.toastSupport.toastLong(getString(R.string.picker_sd_card_err));
            return;
        }
        FileScanner.getMedias(this, withImage, withVideo, new FileScanner.ScanCallback() {
            @Override
            public void onScanFinish(List<AlbumFolderModel> folders, List<ThumbModel> medias) {
                if (medias != null) {
                    // The scan results are added to the grid list and also kept as the full list
                    // for later folder filtering.
                    mAlbumData.addAll(medias);
                }
                mTempAlbumData = medias;

                mFolders = folders;
                mAlbumFolderView.setData(mFolders);

                // Select flags are re-derived so that items already picked show as selected in the
                // new data.
                handleAlbumData();
                mGridAdapter.notifyDataSetChanged(mAlbumData);
            }
        });
    }

    /**
     * 获取指定dir下的所有媒体文件
     */
    private void getMediasByDir(String parentDir, boolean withImage, boolean withVideo) {
        // Keeps items whose parent directory's absolute path equals parentDir exactly, passing
        // each one through the image and video checks the flags allow.
        mAlbumData.clear();
        for (int i = 0, len = mTempAlbumData == null ? 0 : mTempAlbumData.size(); i < len; i++) {
            String path = mTempAlbumData.get(i).path;
            File dirFile = new File(path).getParentFile();
            if (dirFile.getAbsolutePath().equals(parentDir)) {
                if (withImage && PickUtils.isImage(path)) {
                    mAlbumData.add(mTempAlbumData.get(i));
                }
                if (withVideo && PickUtils.isVideo(path)) {
                    mAlbumData.add(mTempAlbumData.get(i));

                }
            }
        }
        handleAlbumData();
        mGridAdapter.notifyDataSetChanged(mAlbumData);
    }


    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * update system's gallery
     */
    private void updateGallery(String filename) {
        MediaScannerConnection.scanFile(this, new String[]{filename}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        mAlbumFolderView.hide();
        hideFolder();
    }


    /**
     * Marks each shown item selected exactly when its path is in mSelectedAlbumData, so the flags
     * stay right after a folder switch.
     */
    private void handleAlbumData() {
        if (mAlbumData != null) {
            for (ThumbModel model : mAlbumData) {
                model.setSelect(hasPhoto(model));
            }
        }
    }

    private boolean hasPhoto(ThumbModel model) {
        return hasPhoto(model, -1) != -1;
    }

    /**
     * Returns the index of the first selected entry with the same path, or defaultValue. Selected
     * entries with a null or empty path never match.
     */
    private int hasPhoto(ThumbModel model, int defaultValue) {
        if (model == null) {
            return defaultValue;
        }
        if (mSelectedAlbumData.size() > 0) {
            int size = mSelectedAlbumData.size();
            for (int i = 0; i < size; i++) {
                ThumbModel selected = mSelectedAlbumData.get(i);
                if (selected != null && !TextUtils.isEmpty(selected.path) && selected.path.equals(model.path)) {
                    return i;
                }
            }
        }
        return defaultValue;
    }

    /**
     * 跳转到图片预览页
     */
    private void toPhotoPager(int pos) {
        // The pager shows only images, so the grid position is mapped to an index among the
        // images. For example, with a grid of [video, image, image] and pos 2, position becomes 1.
        // If pos is not an image, position stays 0.
        List<ThumbModel> photos = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < mAlbumData.size(); i++) {
            if (PickUtils.isImage(mAlbumData.get(i).path)) {
                photos.add(mAlbumData.get(i));
                if (pos == i) {
                    position = photos.size() - 1;
                }
            }
        }
        // The current selection count is passed so the pager's bottom button starts from it.
        Intent intent = PhotoPagerActivity.getIntent(this, photos, position, mMaxCount, mSelectedAlbumData.size());
        startActivityForResult(intent, REQUEST_PHOTO_PAGER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * 切换媒体的选中状态
     */
    public void onMediaSelectClicked(ThumbModel data) {
        if (data == null) {
            return;
        }
        // Any nonzero result from canImageUpload refuses the item with a toast: codes 4 and 5 get
        // specific GIF messages, and other codes get a generic one.
        int uploadType = PickUtils.canImageUpload(data.path);
        if (uploadType != 0) {
            String msg = "无效图片";
            switch (uploadType) {
                case 4:
                    msg = "还不能支持上传20MB以上的GIF图片";
                    break;
                case 5:
                    msg = "还不能支持上传高度超过1280px的GIF图片";
                    break;
            }
            AppSupport.toastSupport.toastLong(msg);
            return;
        }

        // Below the limit, a tap toggles selection. At the limit, only deselecting is allowed. For
        // example, with a maximum of 6 and 6 selected, tapping a picked item removes it, while
        // tapping a new item only shows a toast.
        if (mSelectedAlbumData.size() < mMaxCount) {
            data.setSelect(!data.isSelect());
            if (data.isSelect()) {
                // The path check keeps a second entry for the same file out of the list.
                if (!hasPhoto(data)) {
                    mSelectedAlbumData.add(data);
                }
            } else {
                final int currentIndex = hasPhoto(data, -1);
                if (currentIndex != -1) {
                    mSelectedAlbumData.remove(currentIndex);
                }
            }
            mGridAdapter.notifyDataSetChanged(mAlbumData);
            completeViewUpdate();
        } else {
            if (data.isSelect()) {
                data.setSelect(false);
                final int currentIndex = hasPhoto(data, -1);
                if (currentIndex != -1) {
                    mSelectedAlbumData.remove(currentIndex);
                }
                completeViewUpdate();
                mGridAdapter.notifyDataSetChanged(mAlbumData);
            } else {
                AppSupport.toastSupport.toastLong(String.format("最多选择%1$d张照片", mMaxCount));
            }
        }
    }
}
