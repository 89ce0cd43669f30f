/*
 * Carries only a company's nickname, with Lombok-generated accessors.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class CompanyDetailModel {
    private String nickname;
}
