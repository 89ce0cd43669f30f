/*
 * Area agent record held in public fields: nested personal details, a logo, and a start-to-end
 * time span stored as longs.
 */
package com.ixrador.app.model;

/**
 * 实体
 */

public class AreaAgentInfoModel {

    public VO vo;
    public String logo;
    public long startTime;
    public long endTime;


    public static final class VO {
        public String phone;
        public String idNumber;
        public String workId;
        public String realName;
        public String address;

    }
}
