/*
 * Binds a payment layout: a total price text, a wallet balance text, and a selector over the
 * wallet, wx and alipay item views in that index order. Callers read back the selection as an
 * index or as a pay type code.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorvatix.app.ui.SimpleButtonGroup;

import java.util.ArrayList;
import java.util.List;

import qdhd.miyunkeji.xiupai.R;

public class PayLayoutWrapper {

    private Activity activity;
    TextView tv_total_price, tv_wallet;
    SimpleButtonGroup buttonGroup;
    private View root;


    public PayLayoutWrapper(Activity activity, View root){
        this.activity = activity;
        this.root = root;

        tv_total_price = (TextView) root.findViewById(R.id.tv_total_price);
        tv_wallet = (TextView) root.findViewById(R.id.tv_wallet);

        List<View> items = new ArrayList<>();
        items.add(root.findViewById(R.id.item_wallet));
        items.add(root.findViewById(R.id.item_wx));
        items.add(root.findViewById(R.id.item_alipay));

        buttonGroup = new SimpleButtonGroup(activity, items, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int currentIndex) {
                // Every selection clears the background of all three items.
                for(View v : items){
                    v.setBackground(null);
                }

            }
        });
        // Index 1, the second item, starts selected.
        buttonGroup.setSelect(1);
    }

    public void setData(String price, String wallet, boolean showWallet){
        tv_total_price.setText("￥"+price);
        tv_wallet.setText("钱宝支付(余额"+wallet+"元)");

        // Hiding changes only visibility; the selector keeps all three items and their indexes.
        if(!showWallet){
            root.findViewById(R.id.item_wallet).setVisibility(View.GONE);
        }
    }


    public int getCurrentPosition(){
        return buttonGroup.getCurrentSelected();
    }

    /**
     * Maps selector index to a pay type code: 0 gives 3, 1 gives 1 and 2 gives 2, while any other
     * index gives 0.
     */
    public int getSelectPayType(){
        int type = 0;
        if(buttonGroup.getCurrentSelected() == 0){
            type = 3;//钱包
        }else if(buttonGroup.getCurrentSelected() == 1){
            type = 1;
        }else if(buttonGroup.getCurrentSelected() == 2){
            type = 2;
        }

        return type;
    }

    public static interface Callback{
        void onSelectChange();
    }
}
