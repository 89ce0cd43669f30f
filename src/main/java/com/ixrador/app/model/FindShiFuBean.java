/*
 * Models the nearby-workers response as a list of worker coordinates.
 */
package com.ixrador.app.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 附近的师傅
 */
@Data
public class FindShiFuBean implements Serializable {

    @Data
    public static class DataBean implements Serializable {
        private List<WorkerInfoBean> workerInfo;

        @Data
        public static class WorkerInfoBean implements Serializable {
            /**
             * The latitude and longitude of one worker.
             */
            private double latitude;
            private double longitude;
        }
    }
}
