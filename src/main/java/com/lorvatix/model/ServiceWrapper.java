/*
 * Groups stuff, action and combine model lists; all stay null until set.
 */
package com.lorvatix.model;

import java.util.List;

import lombok.Data;

@Data
public class ServiceWrapper {

    private List<ServiceCategoryModel> stuff;

    private List<ServiceActionModel> action;

    private List<ServiceCombineModel> combine;
}
