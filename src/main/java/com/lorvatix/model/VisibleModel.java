/*
 * A serializable id, title and value entry; Lombok generates accessors.
 */
package com.lorvatix.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 公开设置
 */
@Data
public class VisibleModel implements Serializable {
    private int id;
    private String title;
    private String value;

}
