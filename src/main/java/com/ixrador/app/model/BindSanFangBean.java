/*
 * This response model declares no fields, so parsing into it keeps no data.
 */
package com.ixrador.app.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 只作 MyOkHttpUtil 的解析目标，没有字段被读取
 */
@Data
public class BindSanFangBean implements Serializable {

    @Data
    public static class DataBean implements Serializable {
    }
}
