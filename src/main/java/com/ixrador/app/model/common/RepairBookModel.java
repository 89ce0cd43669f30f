/*
 * Holds one repair-book entry as strings. Because details_url keeps its underscore, Lombok names
 * its accessors getDetails_url and setDetails_url.
 */
package com.ixrador.app.model.common;

import lombok.Data;

@Data
public class RepairBookModel {
    private String createTime;
    private String details;
    private String details_url;
    private String id;
    private String title;
    private String type;
    private String pageView;
    private String status;
}
