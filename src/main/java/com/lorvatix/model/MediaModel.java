package com.lorvatix.model;

import lombok.Data;

/**
 * 媒体数据
 **/
@Data
public class MediaModel {

    /**
     * 文件类型
     */
    private String mime;
    /**
     * 文件地址
     */
    private String url;
    /**
     * 封面
     */
    private String cover;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;
    /**
     * 时长
     */
    private int duration;
    /**
     * 方向
     */
    private int orientation;
    /**
     * 大小
     */
    private long size;
}
