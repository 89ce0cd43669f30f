/*
 * Hooks the host app supplies so the picker can key files, detect videos, build full URLs and open
 * media viewers.
 */
package org.torbevo.image.picker;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.util.List;

/**
 * 由 app 实现：文件 key、视频判断、完整 url、打开媒体
 */
public interface ImagePickerSupport {
    String getFileKey(File file);

    boolean isVideo(String key);

    String getFullUrl(String key);

    String getMediaUrl(Object obj);

    void openMedia(Activity activity, List<String> medias, int pos, View targetView, boolean isLongClick);
}
