/*
 * Service category entry with a name and normal and selected icon strings; select is public, while
 * the other fields are private with Lombok accessors.
 */
package com.ixrador.app.model;

import lombok.Data;

@Data
public class ServiceCategoryModel {
    private String name;
    private String iconNormal;
    private String iconSelected;
    public boolean select;
}
