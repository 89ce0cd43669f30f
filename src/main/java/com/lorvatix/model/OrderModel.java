/*
 * Holds order fields as a mutable bean; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class OrderModel {

    private String lon;

    private String lat;

    private String addressDetail;

    private String addressTitle;

    private String masterId;

    private String contactId;

    /**
     * These ids are primitive long, so unset values read as 0, not null.
     */
    private long combineId;

    private long stuffId;

    private long actionId;

    private String stopTime;

    private String stuffInfo;

    private String content;

    private String mediaImage;

    private String mediaVideo;

    private String demandName;

    private String realFirm;

    private String price;


}
