/*
 * Persists small pieces of login and verification state as strings in private SharedPreferences,
 * through paired static save and get methods that each open the named store on every call. Most
 * keys live in the "userinfo" store, while the worker, company and master verification flags each
 * use a store of their own, so clearing one store leaves the others intact. Every save uses
 * commit, which writes to disk synchronously on the calling thread, and the returned success flag
 * is discarded. Getters for profile text fall back to an empty string, and getters for status
 * flags fall back to "0" when nothing was saved.
 */
package com.ixrador.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 * 
 */
public class SharedPreferenceUtil {
	
	//用户id
	public static void saveUId(Context context ,String user_id ) {
		// Writes the same "user_id" key in the same store as saveUserId, so the two setters
		// overwrite each other and either getter reads the latest value.
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		// Android treats putString with a null value as removing the key, so saving null makes the
		// getter fall back to the empty string.
		editor.putString("user_id", user_id);
		editor.commit();
	}

	public static String getUId(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Because of the empty-string default, a caller cannot tell a never-saved id from one
		// saved as empty; both come back as "".
		String user_id = preferences.getString("user_id", "");
		return user_id;
	}
	
	//用户id
	public static void saveUserId(Context context ,String user_id ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_id", user_id);
		editor.commit();
	}
	
	/**
	 * Returns the same value as getUId, since both read "user_id" from "userinfo".
	 */
	public static String getUserId(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String user_id = preferences.getString("user_id", "");
		return user_id;
	}
	
	//用户token
	public static void saveUserToken(Context context ,String user_token ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		// getUserToken returns an empty string until this has been called with a non-null value.
		editor.putString("user_token", user_token);
		editor.commit();
	}
	
	public static String getUserToken(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String user_token = preferences.getString("user_token", "");
		return user_token;
	}
	
	//头像
	public static void saveUserHead(Context context ,String user_head ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_head", user_head);
		editor.commit();
	}
	
	public static String getUserHead(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String user_head = preferences.getString("user_head", "");
		return user_head;
	}
	
	//昵称
	public static void saveUserNickName(Context context ,String user_nickName ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_nickName", user_nickName);
		editor.commit();
	}
	
	public static String getUserNickName(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String user_nickName = preferences.getString("user_nickName", "");
		return user_nickName;
	}
	
	//地址
	public static void saveUserAddress(Context context ,String user_address ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_address", user_address);
		editor.commit();
	}
	
	public static String getUserAddress(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String user_address = preferences.getString("user_address", "");
		return user_address;
	}
	
	//手机號
	public static void saveUserPhone(Context context ,String user_phone ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_phone", user_phone);
		editor.commit();
	}
	
	public static String getUserPhone(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String user_phone = preferences.getString("user_phone", "");
		return user_phone;
	}
	
	//是否是労務工(0代表不是 1代表是)
	public static void saveUserIsWorker(Context context ,String user_is_worker ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_is_worker", user_is_worker);
		editor.commit();
	}
	
	public static String getUserIsWorker(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Defaults to "0", so a user with no stored flag reads the same as one explicitly saved as
		// "0"; the value is compared as text, so "1" must be saved in exactly that form.
		String user_is_worker = preferences.getString("user_is_worker", "0");
		return user_is_worker;
	}
	
	//発工実名認證
	public static void saveUserRealStatus(Context context ,String real_status ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		// The key carries a "user_" prefix that the parameter lacks; read it back with
		// getUserRealStatus, not getWorkerRealStatus, which reads a different store and key.
		editor.putString("user_real_status", real_status);
		editor.commit();
	}
	
	public static String getUserRealStatus(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String real_status = preferences.getString("user_real_status", "0");
		return real_status;
	}
	
	//実名認證
	public static String getWorkerRealStatus(Context context) {
		// Reads from the separate "workerinfo" store, so nothing written to "userinfo" affects it.
		SharedPreferences preferences = context
				.getSharedPreferences("workerinfo", Context.MODE_PRIVATE);
		String worker_real_status = preferences.getString("worker_real_status", "0");
		return worker_real_status;
	}
	
	public static void saveWorkerRealStatus(Context context ,String worker_real_status ) {
		SharedPreferences preferences = context
				.getSharedPreferences("workerinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("worker_real_status", worker_real_status);
		editor.commit();
	}
	
	//企业认证状态
	public static String getCompanyRealStatus(Context context) {
		// Uses its own "companyinfo" store; a fresh install or a cleared store reads as "0".
		SharedPreferences preferences = context
				.getSharedPreferences("companyinfo", Context.MODE_PRIVATE);
		String company_real_status = preferences.getString("company_real_status", "0");
		return company_real_status;
	}
	
	public static void saveCompanyRealStatus(Context context ,String company_real_status ) {
		SharedPreferences preferences = context
				.getSharedPreferences("companyinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("company_real_status", company_real_status);
		editor.commit();
	}
	
	//是否设置过code
	public static void saveIsSettingCode(Context context ,String user_is_code ) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_is_code", user_is_code);
		editor.commit();
	}
	
	public static String getIsSettingCode(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String user_is_code = preferences.getString("user_is_code", "0");
		return user_is_code;
	}
	
	//是否认证师傅
	public static void saveIsMasterVerify(Context context ,String master_is_verify ) {
		// Uses the "masterVerify" store, and the key must match the one read by getIsMasterVerify
		// for the flag to round-trip.
		SharedPreferences preferences = context
				.getSharedPreferences("masterVerify", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("master_is_verify", master_is_verify);
		editor.commit();
	}
	
	public static String getIsMasterVerify(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("masterVerify", Context.MODE_PRIVATE);
		String master_is_verify = preferences.getString("master_is_verify", "0");
		return master_is_verify;
	}
}
