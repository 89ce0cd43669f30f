/*
 * Pairs a list of CouponModel entries with an int total, and Lombok generates both accessors.
 */
package com.ixrador.app.model.common;

import java.util.List;

import lombok.Data;

@Data
public class CouponListModel {
    private List<CouponModel> list;
    private int total;
}
