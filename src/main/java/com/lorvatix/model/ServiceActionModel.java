/*
 * Action record whose public select flag also gets Lombok isSelect and setSelect.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class ServiceActionModel {

    private int id;

    private String bg1;

    private String bg2;

    private String actionName;

    public boolean select;
}
