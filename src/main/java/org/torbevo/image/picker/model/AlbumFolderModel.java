/*
 * Describes one album folder: display name, parent path, cover image, file count, type and
 * selection state.
 */
package org.torbevo.image.picker.model;

import androidx.annotation.Nullable;

/**
 * 专辑
 * 
 */
public class AlbumFolderModel {
    public String dirName;
    public String dir;// 文件父路径
    public String firstImgPath;// 专辑封面
    public int size; // 文件数量
    public boolean isSelected;

    /**
     * 文件类型
     */
    public int type;

    /**
     * Two folders are equal when their dir values match, and hashCode also uses only dir, so the
     * two agree.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof AlbumFolderModel) {
            return dir.equals(((AlbumFolderModel) obj).dir);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return dir != null ? dir.hashCode() : 0;
    }
}
