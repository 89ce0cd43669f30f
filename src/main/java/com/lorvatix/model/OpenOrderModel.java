/*
 * Flat order record of string fields, including two coordinate pairs for task and master; Lombok
 * @Data generates accessors.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class OpenOrderModel {

    private String taskLon;
    private String endTime;
    private String taskLat;
    private String masterLat;
    private String masterLon;
    private String status;
    private String unlimitTime;
    private String account;
    private String demandName;
    private String uid;
}
