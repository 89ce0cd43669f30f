/*
 * Holds an int flag, an int result and a string unionId as a mutable value object, with equality,
 * hashing and text output all computed from those three fields.
 */
package com.lorvatix.model;

public class UnionCheckModel {

    private int flag;
    private int result;
    private String unionId;
    /**
     * Called on the other object by equals, so a subclass that overrides it to refuse the base
     * type keeps equality symmetric.
     */
    protected boolean canEqual(Object other) { return other instanceof UnionCheckModel; }
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof UnionCheckModel)) { return false; } UnionCheckModel other = (UnionCheckModel)o; if (!other.canEqual(this)) { return false; } if (getFlag() != other.getFlag()) { return false; } if (getResult() != other.getResult()) { return false; } Object this$unionId = getUnionId(), other$unionId = other.getUnionId(); if ((this$unionId == null) ? (other$unionId != null) : !this$unionId.equals(other$unionId)) { return false; } return true; }
    /**
     * Example: flag 2, result 3 and a null unionId give ((1*59+2)*59+3)*59+43 = 212561; larger
     * values overflow and wrap.
     */
    public int hashCode() { int result = 1; result = result * 59 + getFlag(); result = result * 59 + getResult(); Object $unionId = getUnionId(); return result * 59 + (($unionId == null) ? 43 : $unionId.hashCode()); }
    public void setFlag(int flag) { this.flag = flag; } public void setResult(int result) { this.result = result; } public void setUnionId(String unionId) { this.unionId = unionId; } public String toString() { return "UnionCheckModel(flag=" + getFlag() + ", result=" + getResult() + ", unionId=" + getUnionId() + ")"; }
    public int getFlag() { return this.flag; } public int getResult() { return this.result; } public String getUnionId() { return this.unionId; }
}
