/*
 * One page of comments: paging counters held as strings and that page's CommentModel entries.
 */
package com.lorvatix.model;

import java.util.List;

import lombok.Data;

@Data
public class CommentListModel {
    private String total;
    private String totalPage;
    private String pageSize;
    private String currentPage;

    private List<CommentModel> list;
}
