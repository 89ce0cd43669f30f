/*
 * Holds an id, shortName, an actionId and stuffId pair, and a select flag.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class ServiceCombineModel {

    private int id;

    private String shortName;

    private int actionId;

    private int stuffId;

    public boolean select;
}
