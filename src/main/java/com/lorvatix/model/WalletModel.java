/*
 * Holds wallet amounts: coin and safeCoin are doubles, the other amounts strings; Lombok's @Data
 * generates accessors.
 */
package com.lorvatix.model;

import lombok.Data;

/**
 * 钱包
 */
@Data
public class WalletModel {
    private double coin;
    private double safeCoin;// 安全金额
    private String money;// 钱包余额
    private String safeMoney;// 安全金额
    private String id;
    private String userId;
    private String moneyWaiting;// 代收款
    private String moneyProfit; // 人工费收益
}
