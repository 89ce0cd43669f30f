/*
 * Groups service entries into two lists of ServiceCategoryModel, one for categories and one for
 * actions.
 */
package com.ixrador.app.model;

import java.util.List;

import lombok.Data;

@Data
public class ServiceWrapper {
    private List<ServiceCategoryModel> categories;
    private List<ServiceCategoryModel> actions;
}
