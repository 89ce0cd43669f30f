/*
 * Models the real-name verification response, with the identity fields and photo addresses in
 * data.
 */
package com.ixrador.app.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 实名认证信息
 */
@Data
public class RealUserBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private String realName;
        private String idNumber;
        private String sex;
        private String national;
        private String realAddress;
        /**
         * 证件照地址，逗号分隔
         */
        private String realPic;
    }
}
