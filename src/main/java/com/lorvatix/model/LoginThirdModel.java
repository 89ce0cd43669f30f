/*
 * Holds a third-party login result: an oauth2 id, a binding value and nested token and user data.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class LoginThirdModel {
    private String oauth2_id;
    private String binded;
    private LoginThirdLoginModel login;

    @Data
    public class LoginThirdLoginModel {
        private String uid;
        private String tokenType;
        private String token;
        private UserInfoModel userInfo;
    }
}
