/*
 * Carries no fields, so any two instances whose canEqual accepts each other compare equal, and
 * hashCode returns 1 for each.
 */
package com.lorvatix.model;

public class UnionEventModel {
    protected boolean canEqual(Object other) { return other instanceof UnionEventModel; }
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof UnionEventModel)) { return false; }
        UnionEventModel other = (UnionEventModel)o;
        return other.canEqual(this);
    }
    public int hashCode() {
        int result = 1;
        return result;
    }

    public String toString() { return "UnionEventModel()"; }
}
