/*
 * Receives the outcome of one POI search page: success flag, page number, results and extra data.
 */
package org.torbevo.map.location;

import java.util.List;

import org.torbevo.map.LocModel;

public interface OnPoiSearchCallback {
    /**
     * 搜索poi
     */
    void onFinish(boolean isSuccess, int curPage, List<LocModel> result, Object data);
}
