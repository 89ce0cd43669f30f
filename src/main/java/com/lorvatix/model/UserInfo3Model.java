/*
 * Holds a user's uid, avatar, nickname, order-status and wallet values, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.lorvatix.model;

import lombok.Data;

/**
 * 用户信息对象3
 */
@Data
public class UserInfo3Model {

	private String uid;
	private String headIcon;
	private String nickname;
	
	/**
	 * A primitive int, unlike the other fields, so it reads 0 rather than null when never set.
	 */
	private int isBlueVip;
	private String orderWaitingRob;//待抢单
	private String orderWaitingHome;//待上门
	private String orderWaitingComment;//待评价
	private String orderFinished;//已完成
	private String orderCancellation;//已取消
	private String orderAssignToMe;//指定给我
	private String wallet;//我的钱包
	
}
