/*
 * Holds one search hit; every field, ids included, is a String.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class SearchItem {

    private String name;

    private String combineId;

    private String actionId;

    private String stuffId;

    private String tag;

}
