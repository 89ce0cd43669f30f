/*
 * Category record with id, name and bg strings; select defaults to false.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class ServiceCategoryModel {

    private String stuffName;

    private String bg1;

    private String bg2;

    private int id;

    public boolean select;
}
