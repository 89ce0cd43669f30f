/*
 * Lombok data holder that pairs a list of type strings with worker info entries.
 */
package com.ixrador.app.search;

import com.ixrador.app.model.WorkerInfoBean2;

import java.util.List;

import lombok.Data;

@Data
public class SearchModel {

    private List<String> type;
    private List<WorkerInfoBean2> workerInfo;

}
