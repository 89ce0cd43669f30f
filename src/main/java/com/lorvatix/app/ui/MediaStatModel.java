/*
 * A ThumbModel that carries a media count, set by its constructor.
 */
package com.lorvatix.app.ui;

import org.torbevo.image.picker.model.ThumbModel;

public class MediaStatModel extends ThumbModel {
    public int mediaCount = 0;

    public MediaStatModel(int mediaCount) {
        this.mediaCount = mediaCount;
    }
}
