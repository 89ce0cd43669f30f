/*
 * Pairs an int price with a string finished-order count; Lombok generates accessors.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class WorkerProfitModel {
    private int price;// 人工费
    private String orderFinished;// 已完成单量
}
