/*
 * Single-method listener through which a grid reports each cell's new width.
 */
package org.torbevo.image.picker.media;

public interface CellSizeObserver {

    /**
     * gridView的每一个格子的宽度发生变化之后，调用这个方法，以便于调整拍照入口的图标位置
     * @param width
     */
    void setCellWidth(int width);
}
