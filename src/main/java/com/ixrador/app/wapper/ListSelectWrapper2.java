/*
 * Tracks which list positions are selected under a check mode: NONE ignores clicks, SINGLE holds
 * at most one position, and any other mode toggles positions. For each click, beforeRefresh runs
 * before the selection list changes and refresh runs after it, for each position whose state
 * changes, so a subclass can update its views around the change.
 */
package com.ixrador.app.wapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.selector.ListCheckMode;

public abstract class ListSelectWrapper2 {
    private ListCheckMode checkMode = ListCheckMode.NONE; // 默认是不能选
    private List<Integer> currentSelectedPosition = new ArrayList<>();

    public ListSelectWrapper2(ListCheckMode checkMode) {
        this.checkMode = checkMode;
    }

    public void click(int position) {
        if (checkMode == ListCheckMode.NONE) {
            return;
        }
        if (checkMode == ListCheckMode.SINGLE) {
            if (currentSelectedPosition.size() > 0) {
                // 单选模式下，允许切换到另一个；再次点击已选中的那个不会取消选中
                if (currentSelectedPosition.get(0) == position) {
                    // Re-clicking the held position only notifies the subclass with justClickAgain
                    // true, and the selection stays the same.
                    beforeRefresh(currentSelectedPosition.get(0), true, true);
                    return; // 已经选中一个,且刚好是当前被点击的这个,所以不需要再做任何处理了
                }
                // 取消已经选中的
                beforeRefresh(currentSelectedPosition.get(0), false, false);
                refresh(currentSelectedPosition.get(0), false);
                currentSelectedPosition.clear();
            }
            // Example: with 2 selected, click(5) deselects and refreshes 2, then selects and
            // refreshes 5, leaving [5].
            beforeRefresh(position, true, false);
            currentSelectedPosition.add(position);
            refresh(position, true);
        }
        else {
            // Any mode other than NONE or SINGLE toggles: a selected position is removed and an
            // unselected one is appended.
            if (currentSelectedPosition.contains(position)) {
                beforeRefresh(position, false, false);
                // Boxing makes this remove(Object), so the value is removed rather than the
                // element at that index.
                currentSelectedPosition.remove(new Integer(position));
                refresh(position, false);
            }
            else {
                beforeRefresh(position, true, false);
                currentSelectedPosition.add(position);
                refresh(position, true);
            }
        }
    }

    public int getSingleSelectPosition() {
        // -1 means there is no single selection, either because the mode is not SINGLE or because
        // nothing is picked yet.
        if (checkMode != ListCheckMode.SINGLE) {
            return -1;
        }
        if (currentSelectedPosition.size() > 0) {
            return currentSelectedPosition.get(0);
        }
        return -1;
    }

    public List<Integer> getMultiSelectPosition() {
        if (checkMode != ListCheckMode.MULTI) {
            return new ArrayList<>();
        }
        // Hands back the internal list itself, not a copy.
        return currentSelectedPosition;
    }

    /**
     * Empties the selection without calling beforeRefresh or refresh.
     */
    public void clear(){
        currentSelectedPosition.clear();
    }

    /**
     * Called before each change; justClickAgain is true only when SINGLE mode re-clicks the
     * selected position.
     */
    protected abstract void beforeRefresh(int position, boolean willSelect, boolean justClickAgain);

    /**
     * willSelect是否正要被选择
     */
    protected void refresh(int position, boolean willSelect) {

    }
}
