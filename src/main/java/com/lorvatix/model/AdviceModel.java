/*
 * Holds one photo guidance entry as an id and title, with Lombok accessors.
 */
package com.lorvatix.model;

import lombok.Data;

/**
 * 添加照片指导
 */
@Data
public class AdviceModel {
    private String id;

    private String title;
}
