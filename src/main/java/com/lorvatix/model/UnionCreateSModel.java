/*
 * Wraps a single string field r in a mutable value object whose equality, hash and text form
 * depend only on that string.
 */
package com.lorvatix.model;

public class UnionCreateSModel {
    private String r;
    protected boolean canEqual(Object other) { return other instanceof UnionCreateSModel; }
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof UnionCreateSModel)) { return false; } UnionCreateSModel other = (UnionCreateSModel)o; if (!other.canEqual(this)) { return false; } Object this$r = getR(), other$r = other.getR(); return !((this$r == null) ? (other$r != null) : !this$r.equals(other$r)); }
    /**
     * A null r hashes to 1*59+43 = 102; otherwise the result is 59 plus the string's own hash.
     */
    public int hashCode() { int result = 1; Object $r = getR(); return result * 59 + (($r == null) ? 43 : $r.hashCode()); }
    public void setR(String r) { this.r = r; } public String toString() { return "UnionCreateSModel(r=" + getR() + ")"; } public String getR() { return this.r; }
}
