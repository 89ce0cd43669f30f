/*
 * Three integer ids as one Lombok data object, each zero when unset.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class MasterGoodServiceModel {
    private int combineId;
    private int stuffId;
    private int actionId;
}
