/*
 * Forwards activity results to one callback and drops any result whose resultCode is not
 * RESULT_OK, so cancelled captures or picks never reach it. The request code lets the callback
 * tell requests apart.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 拍照、选图的结果入口：页面把 onActivityResult 转进来，成功的结果交给回调
 */
public class TakePictureManager {
    private final OnResultCallback callback;

    public TakePictureManager(OnResultCallback callback) {
        this.callback = callback;
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            callback.onResult(requestCode, data);
        }
    }

    public interface OnResultCallback {
        void onResult(int requestCode, Intent data);
    }
}
