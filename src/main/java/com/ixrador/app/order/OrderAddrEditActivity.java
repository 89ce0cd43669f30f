/*
 * Lets the user choose a main address and type a house number, then hands both back with
 * coordinates as a LocModel result. startPage opens it with initial values; onCreate2 reads those
 * extras, wires the buttons and fills the views through refersh. A result from PoiPickerUI
 * replaces the address fields and coordinates and refreshes the views. Confirming checks that both
 * texts are non-empty before returning the result and closing.
 */
package com.ixrador.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.location.PoiPickerUI;

import org.torbevo.core.Lang;
import org.torbevo.map.LocModel;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class OrderAddrEditActivity extends MyBaseActivity {

    /**
     * The caller receives the result in its own onActivityResult under request code 205, with the
     * LocModel in the "data" extra.
     */
    public static void startPage(Activity act, String addr1, String addr2, double lat, double lnt) {
        Intent intent = new Intent(act, OrderAddrEditActivity.class);
        intent.putExtra("addr1", addr1);
        intent.putExtra("addr2", addr2);
        intent.putExtra("lat", lat);
        intent.putExtra("lnt", lnt);
        act.startActivityForResult(intent, 205);
    }

    String addr1;
    String addr2;
    double lat;
    double lnt;
    EditText et_addr2;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order_addr_edit;
    }

    @Override
    protected void onCreate2(View root, @Nullable Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);
        addr1 = Lang.rstring(getIntent(), "addr1", "");
        addr2 = Lang.rstring(getIntent(), "addr2", "");
        lat = AppUtils.rdouble(getIntent(), "lat", 0);
        lnt = AppUtils.rdouble(getIntent(), "lnt", 0);

        id(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        id(R.id.item_addr1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current lat/lnt are passed so the picker starts from the last chosen point;
                // its reply comes back under request code 105.
                Intent intent = PoiPickerUI.getStartIntent(getActivity2(), lat, lnt);
                startActivityForResult(intent, 105);
            }
        });

        id(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is read from the displayed text, not from addr1, so it matches
                // whatever refersh last showed.
                TextView tvAddr1 = (TextView) id(R.id.tv_addr1);
                LocModel data = new LocModel();
                data.setLat(lat);
                data.setLnt(lnt);
                data.setTitle(tvAddr1.getText().toString().trim());

                et_addr2 = (EditText) id(R.id.et_addr2);
                String strAddr2 = et_addr2.getText().toString().trim();
                // Each failed check shows a toast and returns without a result, so the screen
                // stays open.
                if (Lang.isEmpty(data.getTitle())){
                    Toaster.toastLong("请选择地址");
                    return;
                }

                if (Lang.isEmpty(strAddr2)){
                    Toaster.toastLong("请输入门牌号");
                    return;
                }
                // The typed house number goes into the address field, next to the picked title and
                // the current coordinates.
                data.setAddress(strAddr2);
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        refersh();
    }

    /**
     * Copies the current fields into the views, replacing any text already typed in et_addr2.
     */
    private void refersh() {
        TextView tvAddr1 = (TextView) id(R.id.tv_addr1);
        EditText etAddr2 = (EditText) id(R.id.et_addr2);
        tvAddr1.setText(Lang.snull(addr1, ""));
        etAddr2.setText(Lang.snull(addr2, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the picker (code 105) that carries a "data" extra is applied;
        // anything else leaves the fields unchanged.
        if (requestCode == 105 && resultCode == RESULT_OK && data.hasExtra("data")) {
            LocModel loc = (LocModel) data.getSerializableExtra("data");
            lat = loc.getLat();
            lnt = loc.getLnt();
            addr1 = loc.getTitle();
            // The picker's address replaces addr2, so refersh resets the house-number box to that
            // value.
            addr2 = loc.getAddress();
            refersh();
        }
    }
}
