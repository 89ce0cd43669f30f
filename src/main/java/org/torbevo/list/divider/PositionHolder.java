/*
 * Rebuilds how a GridLayoutManager would pack items into rows, using the span count and span-size
 * lookup, so callers can ask whether a position sits in the first or last row or column. The
 * constructor fills rows once; every query then scans those lists. Queries assume at least one
 * item, since an empty grid leaves no rows.
 */
package org.torbevo.list.divider;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.xoid.support.AppSupport;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.InternalUtils;

public class PositionHolder {
    private int maxSpanCount ;
    /**
     * Each row repeats a position once per span it takes, so a row's length is the number of spans
     * used.
     */
    private List<List<Integer>> rows = new ArrayList<>();


    public PositionHolder(int itemCount, int maxSpanCount, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.maxSpanCount = maxSpanCount;
        List<Integer> lastRow = null;
        for (int i=0; i<itemCount; i++){
            lastRow = InternalUtils.lastElement(rows);
            if(lastRow == null){
                lastRow = new ArrayList<>();
                rows.add(lastRow);
            }
            // Spans still free in the current row; an item that does not fit starts a new row.
            int vacant = maxSpanCount - lastRow.size();
            int spanSize = spanSizeLookup.getSpanSize(i);
            // An item wider than the whole grid could never be placed, so construction fails.
            if(spanSize>maxSpanCount){
                throw new RuntimeException(String.format("只有%d个cell，却需要%d个，只能报错", maxSpanCount, spanSize));
            }
            if(spanSize > vacant){
                lastRow = new ArrayList<>();
                rows.add(lastRow);
            }
            // E.g. 3 spans with sizes 2, 2, 1 gives rows [0,0] and [1,1,2].
            for(int j=0;j<spanSize;j++){
                lastRow.add(Integer.valueOf(i));
            }
        }
    }

    public int rowCount(){
        return rows.size();
    }

    public int columnCount(){
        return maxSpanCount;
    }

    public int rowIndex(int position){
        for(int i=0;i<rows.size();i++){
            List<Integer> row = rows.get(i);
            if(row.contains(position)){
                return i;
            }
        }
        // A position not found in any row is reported as row 0.
        return 0;
    }

    /**
     * Returns the item's order within its row, not its span column: in row [1,1,2], position 2
     * gives 1.
     */
    public int columnIndex(int position){
        for(int i=0;i<rows.size();i++){
            List<Integer> row = rows.get(i);
            if(row.contains(position)){
                int lastP = -1;
                int rowIndex = 0;
                for(int index=0; index<row.size(); index++){
                    int p = row.get(index);
                    // Runs of equal values are one item, so only a change of value counts a new
                    // item.
                    if(lastP != p){
                        rowIndex++;
                        lastP = p;
                    }
                    if(p == position){
                        return rowIndex-1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Counts distinct items in the row by counting runs, e.g. [1,1,2] gives 2.
     */
    public int itemCountOnThisRow(int row){
        List<Integer> rowlist = rows.get(row);
        int count = 0;
        int lastP = -1;
        for(int i=0;i<rowlist.size();i++){
            int p = rowlist.get(i);
            if(lastP != p){
                count++;
                lastP = p;
            }
        }
        return count;
    }

    public boolean isFirstRow(int position) {
        List<Integer> row = rows.get(0);
        if(row.contains(position)){
            return true;
        }
        return false;
    }

    public boolean isLastRow(int position) {
        List<Integer> row = rows.get(rows.size()-1);
        if(row.contains(position)){
            return true;
        }
        return false;
    }

    public boolean isFirstColumn(int childAdapterPosition) {
        int rowIndex = rowIndex(childAdapterPosition);
        List<Integer> row = rows.get(rowIndex);
        Log.e("分隔线计算", "是否第一列：position = "+childAdapterPosition + "---" + AppSupport.jsonSupport.toJson(row));
        // The Integer from the list unboxes against the int, so values are compared, not
        // references.
        return row.get(0) == childAdapterPosition;
    }

    public boolean isLastColumn(int childAdapterPosition) {
        int rowIndex = rowIndex(childAdapterPosition);
        List<Integer> row = rows.get(rowIndex);
        Log.e("分隔线计算", "是否最后一列：position = "+childAdapterPosition + "---" + AppSupport.jsonSupport.toJson(row));
        return row.get(row.size()-1) == childAdapterPosition;
    }
}
