/*
 * Models the current and past order lists, where each entry carries the service, goods, address,
 * coordinates and image links.
 */
package com.ixrador.app.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 即时、历史订单列表
 */
@Data
public class ShiShiDanBean implements Serializable {
    private int code;
    private String message;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {
        private String serviceType;
        private String goods;
        private String details;
        private String address;
        /**
         * Order coordinates arrive as strings and must be parsed before they can be used as
         * numbers.
         */
        private String order_latitude;
        private String order_longitude;
        private DetailsUrlBean detailsUrl;
    }

    @Data
    public static class DetailsUrlBean implements Serializable {
        private List<String> imageUrl;
    }
}
