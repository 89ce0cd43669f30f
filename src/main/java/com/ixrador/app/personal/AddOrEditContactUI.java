/*
 * Screen for creating or editing a contact with a name, phone and sex. The contactId extra decides
 * the mode. The plain start intent opens an empty add form, while the five-argument one prefills
 * the fields and titles the page for editing. Saving validates the inputs, shows a progress dialog
 * and calls OrderApi.addOrEditContract with the same id. On success a toast names the action and
 * the activity finishes; on failure the error reason is shown and the form stays open.
 */
package com.ixrador.app.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.model.LoginThirdModel;
import com.ixrador.app.api.OrderApi;
import com.ixrador.app.util.Tools;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class AddOrEditContactUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "AddOrEditContact";
    LinearLayout btn_back;
    TextView tv_top_title;
    EditText et_contact_name;
    EditText et_contact_phone;
    RadioGroup rg_contact_sex;
    RadioButton rb_nan;
    RadioButton rb_nv;
    CheckBox cb_isDefault;
    TextView tv_save_contact;

    /**
     * Working copies of the form values. setview replaces all four from the intent extras, and
     * onClick refreshes name and phone from the inputs.
     */
    String contactName = "";
    String contactPhone = "";
    String contactSex = "1";
    String contactId = "";

    public static Intent getStartIntent(Context ctx) {
        Intent intent = new Intent(ctx, AddOrEditContactUI.class);
        return intent;
    }
    /**
     * setview reads these extras back under the same keys. initData and the radio group only
     * recognise sex values "1" and "2".
     */
    public static Intent getStartIntent(Context ctx, String id, String name, String phone, String sex) {
        Intent intent = new Intent(ctx, AddOrEditContactUI.class);
        intent.putExtra("contactId", id);
        intent.putExtra("contactName", name);
        intent.putExtra("contactPhone", phone);
        intent.putExtra("contactSex", sex);
        return intent;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        AppUI.handleStatusBar(this);
        // setview has to run first, because initData reads both the views and the extras that
        // setview loads.
        setview();
        initData();
    }

    private void initData() {
        // An empty contactId selects add mode; otherwise the extras are copied into the form.
        if (Lang.isEmpty(contactId)) {
            tv_top_title.setText("添加联系人");
        } else {
            tv_top_title.setText("编辑联系人");
            et_contact_name.setText(contactName);
            et_contact_phone.setText(contactPhone);
            // A sex value other than "1" or "2" leaves both radio buttons unchecked.
            if (contactSex.equals("1")) {//1性别男
                rb_nan.setChecked(true);
            } else if (contactSex.equals("2")) {//2性别女
                rb_nv.setChecked(true);
            }
        }

        // The listener is registered after the prefill, so the initial setChecked does not fire
        // it; contactSex already holds the extra's value.
        rg_contact_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Only the two known buttons change contactSex, and the switch has no default.
                    case R.id.rb_nan:
                        contactSex = "1";
                        break;
                    case R.id.rb_nv:
                        contactSex = "2";
                        break;
                }
            }
        });

    }

    private void setview() {
        btn_back = findViewById(R.id.btn_back);
        tv_top_title = findViewById(R.id.tv_top_title);
        et_contact_name = findViewById(R.id.et_contact_name);
        et_contact_phone = findViewById(R.id.et_contact_phone);
        rg_contact_sex = findViewById(R.id.rg_contact_sex);
        rb_nan = findViewById(R.id.rb_nan);
        rb_nv = findViewById(R.id.rb_nv);
        cb_isDefault = findViewById(R.id.cb_isDefault);
        tv_save_contact = findViewById(R.id.tv_save_contact);
        btn_back.setOnClickListener(this);
        tv_save_contact.setOnClickListener(this);

        // getStringExtra returns null for a missing key, so in add mode these fields lose their
        // initial values here.
        contactName = getIntent().getStringExtra("contactName");
        contactPhone = getIntent().getStringExtra("contactPhone");
        contactSex = getIntent().getStringExtra("contactSex");
        contactId = getIntent().getStringExtra("contactId");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save_contact:
                // Values are trimmed before validation, so surrounding spaces are neither checked
                // nor sent.
                contactName = et_contact_name.getText().toString().trim();
                contactPhone = et_contact_phone.getText().toString().trim();
                if (Tools.isNull(contactName) || Tools.isNull(contactPhone)) {
                    Tools.showInfo(this, "请填写联系人信息！");
                } else {
                    // The whole string must match: an optional "+" followed by digits, then 1, a
                    // digit from 2 to 9 and nine more digits. For example, "13812345678" and
                    // "+8613812345678" pass. "10012345678" fails on its second digit, and a
                    // ten-digit number fails on length.
                    if (contactPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                        Tools.showProgressDialog(this, "获取中...");
                        // An empty sex value is replaced with "1" before sending.
                        if (Lang.isEmpty(contactSex)) {
                            contactSex = "1";
                        }
                        addOrEditContract(contactId, contactName, contactPhone, contactSex);
                    } else {
                        Tools.showInfo(this, "请输入正确的手机号码！");
                    }
                }
                break;

        }
    }

    /**
     * Closes the progress dialog opened in onClick after either outcome. The success toast depends
     * on whether id was empty, which matches the mode chosen in initData.
     */
    private void addOrEditContract(String id, String name, String phone, String gender) {
        OrderApi.addOrEditContract(id, name, phone, gender, new BaseHttpCallback<LoginThirdModel>() {
            @Override
            public void onFinish(AyoRequest r, boolean succ, FailInfo e, LoginThirdModel dataT) {
                if (succ) {
                    if (Lang.isEmpty(id)) {
                        Toaster.toastLong("添加联系人成功！");
                    } else {
                        Toaster.toastLong("编辑联系人成功！");
                    }
                    finish();
                } else {
                    Toaster.toastLong(e.reason);
                }
                Tools.closeProgressDialog();

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_or_edit_contact;
    }
}
