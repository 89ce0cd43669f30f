/*
 * Pairs a keyword with a boxed Long count that can be null.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class SearchKeyVO {

    private String keyword;

    private Long searchCount;
}
