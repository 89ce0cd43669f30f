/*
 * A single bill record whose fields are all strings, including money, with Lombok accessors.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class BillModel {
    private String headIcon;
    private String money;
    private String createTime;
    private String moneyType;
    private String id;
    private String content;
}
