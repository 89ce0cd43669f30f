/*
 * Holds the layout and picking options for a grid of media thumbnails: column count, side margins,
 * row and column spacing, maximum item count, where the add button goes and whether it shows, the
 * total width, and which kinds of media may be picked. getCellWidth derives one cell's width from
 * the total width, the column count and the column spacing.
 */
package org.torbevo.image.picker.media;

import org.torbevo.image.picker.utils.PickUtils;

public class NineGridConfig {
    /**
     * Pick-type values. PICK_ALL is the default. NineGridWrapper treats any value other than
     * PICK_ALL or PICK_PHOTO as video-only.
     */
    public static final int PICK_ALL = 1;
    public static final int PICK_PHOTO = 3;
    public static final int PICK_VIDEO = 2;
    private int column = 3;
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int rowSpace = 0;
    private int columnSpace = 0;
    private int maxCount = 9;
    private boolean addButtoAtLast = true;
    private boolean showAddButton = true;
    /**
     * Read from PickUtils once, when the object is constructed; call setTotalWidth to size the
     * grid to a narrower container.
     */
    private int totalWidth = PickUtils.getScreenWidth();
    private int pickType = PICK_ALL;

    public int getCellWidth(){
        // Margins are not subtracted, and the integer division truncates. For example, 1080 wide
        // with 3 columns and a spacing of 10 gives (1080 - 20) / 3 = 353. A column count of zero
        // throws ArithmeticException.
        int width = (totalWidth - (column-1)*columnSpace)/column;
        return width;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getRowSpace() {
        return rowSpace;
    }

    public void setRowSpace(int rowSpace) {
        this.rowSpace = rowSpace;
    }

    public int getColumnSpace() {
        return columnSpace;
    }

    public void setColumnSpace(int columnSpace) {
        this.columnSpace = columnSpace;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isAddButtoAtLast() {
        return addButtoAtLast;
    }

    public void setAddButtoAtLast(boolean addButtoAtLast) {
        this.addButtoAtLast = addButtoAtLast;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public int getPickType() {
        return pickType;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

}
