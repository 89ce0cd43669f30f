/*
 * Holds one page of person entries plus paging counters; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.lorvatix.model;

import java.util.List;

import lombok.Data;

@Data
public class ContractModel {
    private int total;
    private int pageSize;
    private int currentPage;
    private List<ContractInfoModel> list;

    @Data
    public class ContractInfoModel {
        private String gender;
        private String name;
        private String mobile;
        private String id;
        private String userId;
        /**
         * Starts false, so each entry is unselected until its setter is called.
         */
        private boolean select = false;

    }
}
