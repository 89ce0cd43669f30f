/*
 * One page of bills: paging counters, all held as strings, plus that page's BillModel entries.
 */
package com.lorvatix.model;

import java.util.List;

import lombok.Data;

@Data
public class BillListModel {
    private String total;
    private String totalPage;
    private String pageSize;
    private String currentPage;
    private List<BillModel> list;
}
