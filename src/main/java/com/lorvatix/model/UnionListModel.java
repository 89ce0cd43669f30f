/*
 * Holds the counts total, totalPage, pageSize and currentPage as strings, plus a list of
 * MasterInfoModel entries, in a mutable object. Equality, hashing and text output each walk the
 * five fields in declaration order, and they treat two nulls as equal.
 */
package com.lorvatix.model;

import java.util.List;

public class UnionListModel {
    /**
     * The counts are kept as text, so equality compares characters: "10" and "010" are different
     * values.
     */
    private String total; private String totalPage; private String pageSize; private String currentPage; private List<MasterInfoModel> list;
    protected boolean canEqual(Object other) { return other instanceof UnionListModel; }
    public boolean equals(Object o) {
        if (o == this) { return true; }
        // The list compares with List.equals, so the same elements in another order make the two
        // objects unequal.
        if (!(o instanceof UnionListModel)) { return false; } UnionListModel other = (UnionListModel)o; if (!other.canEqual(this)) { return false; } Object this$total = getTotal(), other$total = other.getTotal(); if ((this$total == null) ? (other$total != null) : !this$total.equals(other$total)) { return false; } Object this$totalPage = getTotalPage(), other$totalPage = other.getTotalPage(); if ((this$totalPage == null) ? (other$totalPage != null) : !this$totalPage.equals(other$totalPage)) { return false; } Object this$pageSize = getPageSize(), other$pageSize = other.getPageSize(); if ((this$pageSize == null) ? (other$pageSize != null) : !this$pageSize.equals(other$pageSize)) { return false; } Object this$currentPage = getCurrentPage(), other$currentPage = other.getCurrentPage(); if ((this$currentPage == null) ? (other$currentPage != null) : !this$currentPage.equals(other$currentPage)) { return false; } Object this$list = getList(), other$list = other.getList(); return !((this$list == null) ? (other$list != null) : !this$list.equals(other$list)); }
    /**
     * With every field null the hash is 1244954382, because each field multiplies by 59 and each
     * null adds 43; larger values overflow and wrap.
     */
    public int hashCode() { int result = 1; Object $total = getTotal(); result = result * 59 + (($total == null) ? 43 : $total.hashCode()); Object $totalPage = getTotalPage(); result = result * 59 + (($totalPage == null) ? 43 : $totalPage.hashCode()); Object $pageSize = getPageSize(); result = result * 59 + (($pageSize == null) ? 43 : $pageSize.hashCode()); Object $currentPage = getCurrentPage(); result = result * 59 + (($currentPage == null) ? 43 : $currentPage.hashCode()); Object $list = getList(); return result * 59 + (($list == null) ? 43 : $list.hashCode()); }
    /**
     * setList keeps the caller's list reference and getList hands the same one back, so changing
     * that list later changes equals and hashCode, which breaks lookups if the object sits in a
     * hash-based collection.
     */
    public void setCurrentPage(String currentPage) { this.currentPage = currentPage; } public void setList(List<MasterInfoModel> list) { this.list = list; } public void setPageSize(String pageSize) { this.pageSize = pageSize; } public void setTotal(String total) { this.total = total; } public void setTotalPage(String totalPage) { this.totalPage = totalPage; } public String toString() { return "UnionListModel(total=" + getTotal() + ", totalPage=" + getTotalPage() + ", pageSize=" + getPageSize() + ", currentPage=" + getCurrentPage() + ", list=" + getList() + ")"; } public String getTotal() { return this.total; } public String getTotalPage() { return this.totalPage; } public String getPageSize() { return this.pageSize; } public String getCurrentPage() { return this.currentPage; } public List<MasterInfoModel> getList() { return this.list; }
}
