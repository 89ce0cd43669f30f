/*
 * Phone-and-code login screen: the user types a phone number and a verification code, ticks the
 * agreement box and taps the submit button. Text watchers and the checkbox callback copy each
 * change into dataHolder, and loginByCode reads only that copy, never the views. A successful
 * login stores the returned token as the current user, registers the user id as the push alias,
 * opens HomeUI and closes this screen. Views must be bound before bindViewAndData runs, because
 * every listener is attached to a field that binding fills.
 */
package com.ixrador.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.UICallback;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.AuthTokenModel;
import com.ixrador.app.HomeUI;
import com.ixrador.support.CodeTextViewWrapper;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * Flag：登录 UI
 *
 */
@Deprecated
public class LoginUI2 extends MyBaseActivity {

	public static void open(Context context){
	}

	/**
	 * Holds the looked-up views, filled by bindViews during onCreate2.
	 */
	private ViewHolder viewHolder = new ViewHolder();
	/**
	 * Mirror of the form's current input, the only source loginByCode validates and sends.
	 */
	private DataHolder dataHolder = new DataHolder();
    CodeTextViewWrapper codeTextViewWrapper;

	@Override
	protected int getLayoutId() {
		return R.layout.x_ac_login2;
	}

	@Override
	protected void onCreate2(View mainView, Bundle savedInstanceState) {
		super.onCreate2(mainView, savedInstanceState);
		AppUI.handleStatusBar(this);

		// Must come first: bindViewAndData passes these fields to the listener helpers, and they
		// are unset until this call.
		viewHolder.bindViews(this);
		bindViewAndData();
	}

	private void bindViewAndData() {
		// account and code stay null until the first text change, so an untouched field fails the
		// emptiness check.
		AppUI.addTextWatcher(viewHolder.et_account, new UICallback() {
			@Override
			protected void onTextChanged(String newText) {
				dataHolder.account = newText;
			}
		});


		AppUI.addTextWatcher(viewHolder.et_code, new UICallback() {
			@Override
			protected void onTextChanged(String newText) {
				dataHolder.code = newText;
			}
		});

		// 获取验证码
        codeTextViewWrapper = new CodeTextViewWrapper();
        // The code button is tied to the account field and the "login" purpose tag, so the code
        // request uses whatever phone number is typed at the time.
        codeTextViewWrapper.init(getActivity2(), viewHolder.tv_get_code, viewHolder.et_account, "login");


		// Only fires on a change, so until the box is toggled the agreement flag keeps its default
		// of true.
		AppUI.setOnCheckCallback(viewHolder.rb_protocol, new UICallback() {
			@Override
			protected void onCheckedChanged(boolean isChecked) {
				dataHolder.protocol = isChecked;
			}
		});

		AppUI.setOnClick(viewHolder.btn_ok, new MyOnClickCallback() {
			@Override
			protected void onClick2(View v) {
				loginByCode();
			}
		});
	}


	/**
	 * Checks run in order, phone, then code, then agreement, and the first failure shows its own
	 * toast and stops before any network call.
	 */
	private void loginByCode() {
		if(Lang.isEmpty(dataHolder.account)){
			Toaster.toastLong("请输入手机号");
			return;
		}
		if(Lang.isEmpty(dataHolder.code)){
			Toaster.toastLong("请输入验证码");
			return;
		}
		if(!dataHolder.protocol){
			Toaster.toastLong("同意协议才能登录");
			return;
		}

		Prompt.showProgressDialog(getActivity2());
		Common2Api.loginByCode(dataHolder.account, dataHolder.code, new BaseHttpCallback<AuthTokenModel>() {
			@Override
			public void onFinish(AyoRequest request, boolean success, FailInfo errorInfo, AuthTokenModel authToken) {
				// The progress dialog is closed before branching, so it goes away on both success
				// and failure.
				Prompt.dismissAllDialog(getActivity2());
				if(success){
					// The user is refreshed from the token before the alias is set and HomeUI
					// starts, so the next screen sees the logged-in account.
					MyUser.refreshUser(authToken);
					JPushInterface.setAlias(LoginUI2.this, 1, authToken.getUid());
					Logs.logCommon("推送：设置alias--" + authToken.getUid());
					Intent intent = new Intent(LoginUI2.this, HomeUI.class);
					startActivity(intent);
					// Removes the login screen so going back from HomeUI does not return here.
					finish();
				}else{
					Toaster.toastLong(errorInfo.reason);
				}
			}
		});
	}

	private final static class ViewHolder{
		private EditText et_account;
		private EditText et_code;
		private TextView tv_get_code;

		private CheckBox rb_protocol;
		private TextView tv_log_yonghu;
		private TextView tv_log_yinsi;
		private TextView tv_log1_mima;
		private TextView tv_log1_losm;
		private TextView btn_ok;

		private ImageView iv_log1_qq;
		private ImageView iv_log1_wx;

		private void bindViews(Activity activity){
			et_account = (EditText) activity.findViewById(R.id.et_account);
			et_code = (EditText) activity.findViewById(R.id.et_code);
			tv_get_code = (TextView) activity.findViewById(R.id.tv_get_code);

			rb_protocol = (CheckBox) activity.findViewById(R.id.rb_protocol);

			tv_log_yonghu = (TextView) activity.findViewById(R.id.tv_log_yonghu);
			tv_log_yinsi = (TextView) activity.findViewById(R.id.tv_log_yinsi);

			tv_log1_mima = (TextView) activity.findViewById(R.id.tv_log1_mima);
			tv_log1_losm = (TextView) activity.findViewById(R.id.tv_log1_losm);

			btn_ok = (TextView) activity.findViewById(R.id.btn_ok);

			iv_log1_qq = (ImageView) activity.findViewById(R.id.iv_log1_qq);
			iv_log1_wx = (ImageView) activity.findViewById(R.id.iv_log1_wx);
		}
	}

	private final static class DataHolder{
		private String account;
		private String code;
		/**
		 * Starts true, so the agreement check passes unless the user unticks the box.
		 */
		private boolean protocol = true;
	}

	private void setData() {

	}
}
