/*
 * Holds the four offsets for one grid item, filled by a GridDividerProvider and copied into the
 * item's outRect by the divider decoration.
 */
package org.torbevo.list.divider;

public class DividerHolder {
    public int top;
    public int bottom;
    public int left;
    public int right;

    public static DividerHolder empty(){
        return new DividerHolder();
    }

    public DividerHolder(){

    }

    /**
     * Each setter returns this so offsets can be chained, e.g.
     * DividerHolder.empty().top(4).left(2).
     */
    public DividerHolder top(int top) {
        this.top = top;
        return this;
    }

    public DividerHolder bottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    public DividerHolder left(int left) {
        this.left = left;
        return this;
    }

    public DividerHolder right(int right) {
        this.right = right;
        return this;
    }
}
