/*
 * Carries only the id string, with Lombok @Data generating its accessors.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class OrderCreateSuccessModel {
    private String id;
}
