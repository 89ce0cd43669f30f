/*
 * Runs the real-name verification flow through one shared instance. userVerify first fetches the
 * user's info: if the real-person flag is "1", it stores that status in shared preferences, and
 * otherwise it asks the server for a verification token and starts the cloud identity check with
 * it. When that check passes, the server is told of the success and userVerify runs again to
 * re-read the status. A failure at any server step shows the server's reason in a toast.
 */
package com.ixrador.app.verify;

import android.app.Activity;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.lorvatix.model.UserInfo2Model;
import com.lorvatix.model.VerifyModel;
import com.ixrador.app.api.UserApi;
import com.ixrador.app.api.VerifyApi;
import com.ixrador.app.util.SharedPreferenceUtil;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

public class VerifyCenter {

    /**
     * Created eagerly; the class keeps no fields of its own, so every caller can share this one
     * object.
     */
    private static final VerifyCenter INSTANCE = new VerifyCenter();

    public static VerifyCenter getDefault(){
        return INSTANCE;
    }


    /**
     * The token comes from VerifyApi.userVerify. Results other than pass, fail and cancel are
     * ignored.
     */
    private void doAliVerify(final Activity activity, String token) {
        CloudRealIdentityTrigger.start(activity, token, new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult status, String code) {
                //认证完成    AUDIT_PASS-认证通过;AUDIT_FAIL-认证失败;AUDIT_NOT-认证取消
                if (status == ALRealIdentityResult.AUDIT_PASS) {
                    //认证通过，通知服务端
                    VerifyApi.userVerifySuccess(new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo,
                                             String verifyModel) {
                            if (ok) {
                                // Re-entering userVerify re-reads the user's info. If the flag is
                                // now "1" it is saved; otherwise a new token is requested and
                                // another check starts.
                                VerifyCenter.this.userVerify(activity);
                                Toaster.toastLong("认证成功！");
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }

                    });

                } else if (status == ALRealIdentityResult.AUDIT_FAIL) {
                    //认证失败
                    Toaster.toastLong("认证失败");

                } else if (status == ALRealIdentityResult.AUDIT_NOT) {
                    //认证取消
                    Toaster.toastLong("认证取消");
                }
            }
        });
    }

    public void userVerify(Activity activity) {
        //判断状态是否是已实名认证过的用户
        UserApi.getUserInfo(new BaseHttpCallback<UserInfo2Model>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo,
                                 UserInfo2Model userInfoModel) {
                if (ok) {
                    // The flag is compared as a string, so any value other than "1" starts a new
                    // verification.
                    if (userInfoModel.getRealPerson().equals("1")) {
                        //已经验证过了
                        SharedPreferenceUtil.saveUserRealStatus(activity, "1");
                    } else {
                        //用户未实名认证过，从服务端获取认证token
                        VerifyApi.userVerify(new BaseHttpCallback<VerifyModel>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo,
                                                 VerifyModel verifyModel) {
                                if (ok) {
                                    //发起实名认证
                                    VerifyCenter.this.doAliVerify(activity, verifyModel.getToken());
                                } else {
                                    Toaster.toastLong(failInfo.reason);
                                }
                            }

                        });
                    }
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }

        });
    }

    public interface Callback{
        void onFinish(boolean ok);
    }
}
