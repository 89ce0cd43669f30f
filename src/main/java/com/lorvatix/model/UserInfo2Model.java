/*
 * Holds a user's profile, location, identity, role, status and verification values, all as
 * strings, with Lombok @Data generating getters, setters, equals, hashCode and toString.
 */
package com.lorvatix.model;

import lombok.Data;

/**
 * 用户信息对象2
 */
@Data
public class UserInfo2Model {

	private String nickname;
	private String headIcon;
	private String signature;
	private String realname;
	private String gender;
	private String email;
	private String age;
	private String birth;
	private String mobile;
	private String address;
	private String addressDetail;
	private String lat;
	private String lon;
	
	private String uid;
	private String sid;
	
	private String role;
	private String personType;
	private String service;
	private String hasPassword;
	private String realPerson;
	private String realMaster;
	private String blueMaster;
	private String safeMoney;
	private String goodMaster;//优质接单师
	private String realCompany;
	
	private String authWX;//微信认证
	private String authQQ;//QQ认证
	private String authWB;//微博认证
	
	private FengHaoModel jail;
	
	@Data
	public class FengHaoModel {
		private String reason;
		private String isInJail;
		private String caseId;
		private String endTime;
		private String isDead;
	}
	
}
