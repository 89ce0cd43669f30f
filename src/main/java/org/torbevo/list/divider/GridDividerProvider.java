/*
 * Gives the offsets for one adapter position from its row and column layout.
 */
package org.torbevo.list.divider;

public interface GridDividerProvider {
    DividerHolder getDividerInfo(PositionHolder ph, int position);
}
