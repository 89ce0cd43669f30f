// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity, which no registry serves in its 2.x form:
// a list entry that is either a header or holds one item.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
