/*
 * Bundles service items with master profiles.
 */
package com.lorvatix.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SearchResult {

    private List<SearchItem> services=new ArrayList<>();

    /**
     * Unlike services, this stays null until set.
     */
    private List<MasterProfileVo> masters;
}
