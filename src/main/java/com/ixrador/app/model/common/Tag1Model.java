package com.ixrador.app.model.common;

import lombok.Data;

/**
 * Tag1ListModel 的列表项，没有字段被读取
 */
@Data
public class Tag1Model {
}
