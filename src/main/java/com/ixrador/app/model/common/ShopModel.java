/*
 * Mutable shop record; Lombok generates accessors, equality and toString over all fields.
 */
package com.ixrador.app.model.common;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 店铺model
 */
@ToString
@EqualsAndHashCode
@Setter
@Getter
public class ShopModel {
    private String id, uid;
    /**
     * Defaults to the string "0" rather than null.
     */
    private String history = "0";
    private String address, longitude, latitude;
    private String mainSell, shopName, telephone, pics;
    private boolean selected = false;//状态

}
