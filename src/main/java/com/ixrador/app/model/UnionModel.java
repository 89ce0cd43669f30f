/*
 * Serializable union record that nests a UnionUserModel; that type is also Serializable, so the
 * whole record can be serialized.
 */
package com.ixrador.app.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UnionModel implements Serializable {
    private String unionId;
    private String picUrl;
    private long signTime;
    private UnionUserModel userMsgVo;

}
