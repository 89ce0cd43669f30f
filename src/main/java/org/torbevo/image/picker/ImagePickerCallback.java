/*
 * Receives the media chosen or captured when a pick finishes.
 */
package org.torbevo.image.picker;

import java.util.List;

import org.torbevo.image.picker.model.ThumbModel;

/**
 * 选图/拍照/录像的结果；取消时 list 为空
 */
public interface ImagePickerCallback {
    void onFinish(List<ThumbModel> list);
}
