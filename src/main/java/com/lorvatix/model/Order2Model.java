/*
 * Holds one page of OrderInfoModel entries with string paging counters, via Lombok.
 */
package com.lorvatix.model;

import java.util.List;

import lombok.Data;

@Data
public class Order2Model {

    private String total;
    private String pageSize;
    private String currentPage;
    private List<OrderInfoModel> list;

}
