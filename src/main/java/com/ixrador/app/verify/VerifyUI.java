/*
 * Screen with six picture slots, a confirm button and a back button. onCreate2 resets the path and
 * URL arrays, loads iv1 to iv6 into imageViews, and gives item1 to item6 listeners carrying slot
 * numbers 1 to 6. submit requires the first two URL entries before showing a progress dialog.
 * onImageSelected records a picked path for a slot, shows that slot's view and previews a
 * compressed copy.
 */
package com.ixrador.app.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.core.file.FilePath;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.compress.ImageCompressor;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * 认证UI
 */
public class VerifyUI extends MyBaseActivity {

    public static void startPage(Activity activity) {
        activity.startActivity(new Intent(activity, VerifyUI.class));
    }

    /**
     * The three arrays share indices: slot n uses index n-1, from 0 to 5.
     */
    ImageView[] imageViews = new ImageView[6];
    String[] paths = new String[6];
    String[] urls = new String[6];


    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        // Replaces the default nulls with empty strings, so the Lang.isEmpty checks see "" for
        // slots with nothing picked.
        for (int i = 0; i < 6; i++) {
            imageViews[i] = null;
            paths[i] = "";
            urls[i] = "";
        }
        imageViews[0] = findViewById(R.id.iv1);
        imageViews[1] = findViewById(R.id.iv2);
        imageViews[2] = findViewById(R.id.iv3);
        imageViews[3] = findViewById(R.id.iv4);
        imageViews[4] = findViewById(R.id.iv5);
        imageViews[5] = findViewById(R.id.iv6);

        // Slot numbers are 1-based; onImageSelected subtracts one to index the arrays.
        findViewById(R.id.item1).setOnClickListener(new MyOnClickListener(1));
        findViewById(R.id.item2).setOnClickListener(new MyOnClickListener(2));
        findViewById(R.id.item3).setOnClickListener(new MyOnClickListener(3));
        findViewById(R.id.item4).setOnClickListener(new MyOnClickListener(4));
        findViewById(R.id.item5).setOnClickListener(new MyOnClickListener(5));
        findViewById(R.id.item6).setOnClickListener(new MyOnClickListener(6));

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void submit() {
        // Only indices 0 and 1 are required. The first empty one shows the toast and returns
        // before the dialog appears.
        for (int i = 0; i < 2; i++) {
            if (Lang.isEmpty(urls[i])) {
                Toaster.toastLong("请上传身份证");
                return;
            }
        }

        Prompt.showProgressDialog(this);
    }

    @Override
    public void onBackPressed() {
        int count = 6;
        for (int i = 0; i < 6; i++) {
            if (Lang.isEmpty(urls[i])) {
                count--;
            }
        }

        super.onBackPressed();
    }

    /**
     * type must be 1 to 6: type 1 uses index 0 and type 6 uses index 5, while 0 or 7 would fall
     * outside the arrays.
     */
    private void onImageSelected(final int type, String path) {
        paths[type - 1] = path;
        //显示并压缩图片
        imageViews[type - 1].setVisibility(View.VISIBLE);
        Prompt.showProgressDialog(this);
        // Compresses only this one file into the external "image" cache directory, and the preview
        // then shows the first output file instead of the original path.
        ImageCompressor.compress(Lang.newArrayList(path), FilePath.external.getCacheDir("image"), new ImageCompressor.OnCompressCallback() {
            @Override
            public void onCompressFinish(boolean ok, List<String> outputFiles, String error) {
                String outFile = Lang.firstElement(outputFiles);
                Glides.setImageUri(getActivity(), imageViews[type-1], outFile);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Slot number from 1 to 6, fixed when onCreate2 builds the listener.
         */
        private int type;

        public MyOnClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_verify;
    }
}
