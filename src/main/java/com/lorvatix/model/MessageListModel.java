/*
 * Holds one page of messages with string paging counters; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.lorvatix.model;

import java.util.List;

import lombok.Data;

@Data
public class MessageListModel {

    private String total;
    private String totalPage;
    private String pageSize;
    private String currentPage;
    private List<MessageModel> list;
    private String serverTime;

    /**
     * Non-static inner class, so each instance needs an enclosing MessageListModel.
     */
    @Data
    public class MessageModel {
        private String content;
        private String createTime;
        private String mid;
        private String id;
        private String title;
        private String type;
        private String m;

    }
}
