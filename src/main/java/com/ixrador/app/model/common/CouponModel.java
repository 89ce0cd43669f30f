/*
 * Describes one coupon, with every field, including price and amounts, kept as a string.
 */
package com.ixrador.app.model.common;

import lombok.Data;

@Data
public class CouponModel {
    private String id;
    private String price;
    private String content;
    private String startTime;
    private String endTime;
    private String usedAmount;
    private String amount;
}
