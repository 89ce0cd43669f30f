/*
 * Serializable host profile with avatar, nickname, uid, sex stored as an int and a long creation
 * time; Lombok generates the accessors.
 */
package com.ixrador.app.model;

import java.io.Serializable;

import lombok.Data;

/**
 * desc:主持人
 */
@Data
public class BroadcasterModel implements Serializable {
    private String avatar;
    private String nickName;
    private int sex;
    private String uid;
    private long createTime;
}
