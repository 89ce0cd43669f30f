/*
 * Holds one node of a region tree, where child holds nested nodes of the same type. Lombok @Data
 * generates the accessors, and it skips any getter already written by hand here.
 */
package com.ixrador.app.model.agency;

import java.util.List;

import lombok.Data;

@Data
public class OperatorRegionModel {
    private List<OperatorRegionModel> child;
    private String id;
    private String name;
    private String pid;

    private String uid;

    public String getUid() {
        return uid;
    }

    private String can;

    public String getCan() {
        return can;
    }

    private int deep;

    public int getDeep() {
        return deep;
    }

    private String createTime;
    private String endTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Adding an empty string gives the text "null" rather than throwing when name is null.
        return name+"";
    }
}
