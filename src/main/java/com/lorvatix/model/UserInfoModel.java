/*
 * Holds one user's profile as plain string fields; Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, so the class has no logic of its own.
 */
package com.lorvatix.model;

import lombok.Data;

/**
 * 个人信息
 */
@Data
public class UserInfoModel {
    private String headIcon;
    private String role;
    private String goodMaster;
    private String gender;
    private String signature;
    /**
     * Kept as text like lat, so any numeric use needs parsing first.
     */
    private String lon;
    private String hasPassword;
    private String addressDetail;
    private String nickname;
    private String personType;
    private String email;
    private String lat;
    private String realCompany;
    private String address;
    private String safeMoney;
    private String mobile;
    private String birth;
    private String realname;
    private String blueMaster;
    private String service;
    private String realMaster;
    private String realPerson;
    private String age;
    private String uid;
    private String sid;
}
