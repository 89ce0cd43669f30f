package com.lorvatix.model;

import lombok.Data;

/**
 * 登陆凭证信息
 */
@Data
public class AuthTokenModel {
    //用户id
    private String uid;

    //token value
    private String token;

    //token 类型
    private String tokenType = "Bearer";

    //用户信息
    private UserInfoModel userInfo;
}
