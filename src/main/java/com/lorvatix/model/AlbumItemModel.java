/*
 * Describes one album entry: file id, album id, image path, and flags for blur, selection and edit
 * mode. Lombok generates the getters and toString, plus setters for only the selection and
 * edit-mode flags; the other setters are written out by hand. Equality and hashing use only the
 * id.
 */
package com.lorvatix.model;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 相册条目类
 */
@ToString
@Getter
public class AlbumItemModel {
    /** 文件id */
    private long id;

    /** 相册id */
    private long albumId;

    /** 图片路径 */
    private String url;

    /** 是否模糊 */
    private boolean vague = false;

    /** 是否选中 */
    @Setter
    private boolean selected = false;

    /** 是否可编辑 */
    @Setter
    private boolean enableEditMode = false;

    public void setId(long id) {
        this.id = id;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVague(boolean vague) {
        this.vague = vague;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumItemModel that = (AlbumItemModel) o;
        // Only the id is compared, so an item with id 7 in album 1 equals an item with id 7 in
        // album 2.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
