/*
 * Wraps a single token string; Lombok's @Data generates its accessors.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class VerifyModel {
    private String token;
}
