/*
 * Models an account bill entry with its time, title, income or expense type, amount and picture.
 */
package com.ixrador.app.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 账户明细
 */
@Data
public class MoneyDetailBean implements Serializable {

    @Data
    public static class DataBean implements Serializable {

        @Data
        public static class AccountBillBean implements Serializable {
            /**
             * 形如 yyyy-MM-dd HH:mm:ss，前 7 位是分组用的年月
             */
            private String createTime;
            private String title;
            /**
             * 11 收入，12 支出
             */
            private int type;
            /**
             * The amount is kept as a String, so any arithmetic on it needs parsing first.
             */
            private String amount;
            private String picUrl;
        }
    }
}
