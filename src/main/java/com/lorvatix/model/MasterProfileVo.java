/*
 * Profile data for one master, including position and counts; Lombok @Data supplies accessors and
 * value equality.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class MasterProfileVo {
    private Long userId;
    private String nickname;
    private String headIcon;
    private String service;
    private String score;
    private String mobile;
    private String uid;
    private String inTime;
    private Long owner;
    /**
     * Boxed Double, so lat and lon stay null when no position is set.
     */
    private Double lat;
    private Double lon;
    private String orderFinished;
    private String sueTimes;
    /**
     * An int here, while MasterInfoModel keeps the same field as a String.
     */
    private int isFav; // 是否收藏
    private int realMaster;
}
