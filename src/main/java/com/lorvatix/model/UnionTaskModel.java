/*
 * Groups four WorkerProfitModel values, labelled day, month, quarter and year, into one mutable
 * holder. Equality, hashing and toString visit them in declaration order (month, day, year,
 * quarter). For each non-null value they defer to WorkerProfitModel's own equals and hashCode, so
 * their result is only as precise as those methods.
 */
package com.lorvatix.model;

public class UnionTaskModel {
    private WorkerProfitModel memberMonthTask;

    private WorkerProfitModel memberDayTask;

    private WorkerProfitModel memberYearTask;

    private WorkerProfitModel memberQuarterTask;
    /**
     * Called on the other object by equals; a subclass that overrides it to reject a plain
     * UnionTaskModel keeps a.equals(b) and b.equals(a) in agreement.
     */
    protected boolean canEqual(Object other) { return other instanceof UnionTaskModel; }
    public boolean equals(Object o) {
        if (o == this) { return true; }
        // Stops at the first field that differs; a field that is null on one side and set on the
        // other counts as a difference.
        if (!(o instanceof UnionTaskModel)) { return false; } UnionTaskModel other = (UnionTaskModel)o; if (!other.canEqual(this)) { return false; } Object this$memberMonthTask = getMemberMonthTask(), other$memberMonthTask = other.getMemberMonthTask(); if ((this$memberMonthTask == null) ? (other$memberMonthTask != null) : !this$memberMonthTask.equals(other$memberMonthTask)) { return false; } Object this$memberDayTask = getMemberDayTask(), other$memberDayTask = other.getMemberDayTask(); if ((this$memberDayTask == null) ? (other$memberDayTask != null) : !this$memberDayTask.equals(other$memberDayTask)) { return false; } Object this$memberYearTask = getMemberYearTask(), other$memberYearTask = other.getMemberYearTask(); if ((this$memberYearTask == null) ? (other$memberYearTask != null) : !this$memberYearTask.equals(other$memberYearTask)) { return false; } Object this$memberQuarterTask = getMemberQuarterTask(), other$memberQuarterTask = other.getMemberQuarterTask(); return !((this$memberQuarterTask == null) ? (other$memberQuarterTask != null) : !this$memberQuarterTask.equals(other$memberQuarterTask)); }
    /**
     * All four fields null give ((102*59+43)*59+43)*59+43 = 21100921; field order matters because
     * each earlier term is multiplied by 59 again.
     */
    public int hashCode() { int result = 1; Object $memberMonthTask = getMemberMonthTask(); result = result * 59 + (($memberMonthTask == null) ? 43 : $memberMonthTask.hashCode()); Object $memberDayTask = getMemberDayTask(); result = result * 59 + (($memberDayTask == null) ? 43 : $memberDayTask.hashCode()); Object $memberYearTask = getMemberYearTask(); result = result * 59 + (($memberYearTask == null) ? 43 : $memberYearTask.hashCode()); Object $memberQuarterTask = getMemberQuarterTask(); return result * 59 + (($memberQuarterTask == null) ? 43 : $memberQuarterTask.hashCode()); }
    /**
     * Setters store the given reference without copying, so one WorkerProfitModel can sit in
     * several fields, and later changes to it show up in this object's equals, hashCode and
     * toString.
     */
    public void setMemberDayTask(WorkerProfitModel memberDayTask) { this.memberDayTask = memberDayTask; } public void setMemberMonthTask(WorkerProfitModel memberMonthTask) { this.memberMonthTask = memberMonthTask; } public void setMemberQuarterTask(WorkerProfitModel memberQuarterTask) { this.memberQuarterTask = memberQuarterTask; } public void setMemberYearTask(WorkerProfitModel memberYearTask) { this.memberYearTask = memberYearTask; } public String toString() { return "UnionTaskModel(memberMonthTask=" + getMemberMonthTask() + ", memberDayTask=" + getMemberDayTask() + ", memberYearTask=" + getMemberYearTask() + ", memberQuarterTask=" + getMemberQuarterTask() + ")"; } public WorkerProfitModel getMemberMonthTask() { return this.memberMonthTask; } public WorkerProfitModel getMemberDayTask() { return this.memberDayTask; } public WorkerProfitModel getMemberYearTask() { return this.memberYearTask; } public WorkerProfitModel getMemberQuarterTask() { return this.memberQuarterTask; }
}
