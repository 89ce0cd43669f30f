/*
 * Holds one order record as a flat set of string fields, with Lombok generating its accessors,
 * equals, hashCode and toString.
 */
package com.lorvatix.model;

import lombok.Data;

/**
 * Lombok's equals and hashCode compare every field, so two instances match only when all strings,
 * nulls included, are equal.
 */
@Data
public class OrderInfoModel {
    private String id;
    private String userId;
    private String masterId;
    private String assignType;
    private String orderId;
    private String addressTitle;
    private String addressDetail;
    /**
     * Like every field here it is held as text, so any numeric use needs parsing by the caller.
     */
    private String lat;
    private String lon;
    private String contactId;
    private String combineId;
    private String stuffId;
    private String actionId;
    private String unlimitTime;
    private String endTime;
    private String stuffInfo;
    private String content;
    private String price;
    private String mediaImage;
    private String mediaVideo;
    private String commentScore;
    private String commentContent;
    private String name;
    private String mobile;
    private String status;
    private String masterName;
    private String score;
    private String headIcon;
    private String completedNumber;
    private String complaintNumber;
    private String demandName;
    private String realMaster;
    private String realFirm;

}
