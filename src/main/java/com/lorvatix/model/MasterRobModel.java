/*
 * Holds profile fields and lat/lon text as Strings; Lombok @Data generates accessors, equals and
 * hashCode.
 */
package com.lorvatix.model;

import lombok.Data;

@Data
public class MasterRobModel {

    private String nickname;
    private String uid;
    private String headIcon;

    private String lat;
    private String lon;
    private String blueMaster;
}
