/*
 * Holds order, address, media, comment and price data as plain String fields; Lombok generates
 * accessors, equals, hashCode and toString, and nothing here parses or checks values.
 */
package com.lorvatix.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class MasterRobInfoModel {

    private String unlimitTime;
    private String addressTitle;
    private String orderId;
    private String contactId;

    private String commentScore;
    private String assignType;
    /**
     * Coordinates are stored as text, so callers parse lon and lat before any numeric use.
     */
    private String lon;
    private String mediaVideo;
    private String commentContent;
    private String demandName;
    private String combineId;
    private String userId;
    private String stuffInfo;
    private String content;
    private String stuffId;
    private String masterId;
    private String mediaImage;
    private String addressDetail;

    private String price;
    private String actionId;
    private String id;
    private String endTime;
    private String lat;
    private String status;
}
