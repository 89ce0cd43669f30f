/*
 * Models the order detail response: a status code, message and info text, and the order data with
 * its image and file links.
 */
package com.ixrador.app.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 抢单详情
 */
@Data
public class OrderDetailBean implements Serializable {
    private int code;
    private String message;
    private String info;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private String address;
        private String contact;
        private String contactWay;
        private String orderTime;
        private String serviceType;
        private String goods;
        private String details;
        /**
         * Attachments come as two separate lists, one of image links and one of file links.
         */
        private DetailsUrlBean detailsUrl;
    }

    @Data
    public static class DetailsUrlBean implements Serializable {
        /**
         * Either list can be empty when the order has no attachments of that kind.
         */
        private List<String> imageUrl;
        private List<String> fileUrl;
    }
}
