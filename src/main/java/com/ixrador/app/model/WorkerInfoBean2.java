/*
 * Carries one worker's profile, coordinates and order counts; Lombok's @Data generates accessors,
 * equals, hashCode and toString, so getters follow the snake_case names, e.g. getService_type().
 */
package com.ixrador.app.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class WorkerInfoBean2 implements Serializable {

    private String service_type;
    private double latitude;
    private String id;
    private String nickname;
    private String real_name;
    private String avatar_url;
    private double longitude;
    private UserVO userMsgVo;
    private int orderNum;
	private int orderBackNum;

    public static final class UserVO {

        public String avatarUrl;
        public String nickname;
    }
}
