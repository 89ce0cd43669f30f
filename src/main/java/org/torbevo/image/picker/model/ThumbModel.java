/*
 * Describes one media item (image, audio, video or camera entry) with its size, timing, paths and
 * selection flag, and matches items by path alone.
 */
package org.torbevo.image.picker.model;

import androidx.annotation.Nullable;

/**
 * Image / Video / Music /
 *
 */
public class ThumbModel {
    /**
     * Codes stored in type to tell media kinds apart, numbered 1 to 4.
     */
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_AUDIO = 2;
    public static final int MEDIA_VIDEO = 3;
    public static final int MEDIA_UI_CAMARA = 4;

    public int id;
    public int type;
    public int rotation;
    public int width;
    public int height;
    public String thumb;//thumb地址
    public String createTime;//创建时间
    public String modifyTime;//修改时间
    public long duration;//时长
    public long size;//文件大小
    public int frameCount;
    public String orientation;
    public String path;//现在路径
    public String fileName;
    public String videoType;
    public boolean remote; //是否远端文件
    public boolean compressed;//是否已经压缩
    public boolean select;//是否已经选中

    /**
     * Builds a model with only path set, and every other field keeps its default of 0, null or
     * false.
     */
    public static ThumbModel newImage(String path){
        ThumbModel model = new ThumbModel();
        model.path = path;
        return model;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Equality compares path only, and hashCode hashes path or gives 0 when it is null, so models
     * for the same file match in sets and lists.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof ThumbModel){
            return ((ThumbModel) obj).path.equals(path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
