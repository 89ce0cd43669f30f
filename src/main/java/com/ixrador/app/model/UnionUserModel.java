/*
 * Serializable user summary with nickname, avatar URL and uid, nested inside UnionModel.
 */
package com.ixrador.app.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UnionUserModel implements Serializable {
    private String nickname;
    private String avatarUrl;
    private String uid;
}
