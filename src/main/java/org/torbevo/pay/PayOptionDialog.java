/*
 * Shows a dialog at the bottom of the screen that lets the user pick a payment method and hands
 * the chosen code to a listener on confirm. A static show method fills in the price, the balance
 * and which rows are visible, then displays the dialog. onCreate binds the views, routes all six
 * clickable views into one handler and preselects WeChat. Clicking a method row moves the check
 * icon and sets payType. Confirm calls the listener with payType and then dismisses, while cancel
 * only dismisses.
 */
package org.torbevo.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class PayOptionDialog extends Dialog {
    private ImageView mIvWeichatSelect;
    private ImageView mIvAliSelect;
    private ImageView iv_buy_yuchat_select;
    private ImageView iv_buy_code_select;

    private OnPayTypeConfirm listener;
    private Activity activity;
    private String price;
    private String remainCoin;

    private boolean enableWallet = true;
    private boolean enableCode = true;

    /**
     * Codes set by the row clicks are 0 for WeChat, 1 for Alipay, 2 for balance and 3 for the code
     * row; the value stays -1 until onCreate sets it to 0.
     */
    int payType = -1;    //微信支付是0,支付宝支付是1，余额支付是2

    /**
     * This overload always hides the code row; the fields are set before show so that onCreate can
     * read them.
     */
    public static PayOptionDialog show(Activity activity, String price, String remainCoin, boolean enableWallet, OnPayTypeConfirm listener){
        PayOptionDialog dlg = new PayOptionDialog(activity, listener);
        dlg.activity = activity;
        dlg.price = price;
        dlg.remainCoin = remainCoin;
        dlg.enableWallet = enableWallet;
        dlg.enableCode = false;
        dlg.show();
        return dlg;
    }

    public static PayOptionDialog show(Activity activity, String price, String remainCoin, boolean enableWallet, boolean enableCode, OnPayTypeConfirm listener){
        PayOptionDialog dlg = new PayOptionDialog(activity, listener);
        dlg.activity = activity;
        dlg.price = price;
        dlg.remainCoin = remainCoin;
        dlg.enableWallet = enableWallet;
        dlg.enableCode = enableCode;
        dlg.show();
        return dlg;
    }

    public PayOptionDialog(Context context, OnPayTypeConfirm listener) {
        super(context, R.style.PayAppDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_pay_option);
        // Window size, position and animation are applied once the content view is in place.
        resetWidth();

        mIvWeichatSelect = (ImageView) findViewById(R.id.iv_buy_weichat_select);
        mIvAliSelect = (ImageView) findViewById(R.id.iv_buy_alipay_select);
        iv_buy_yuchat_select = (ImageView) findViewById(R.id.iv_buy_yuchat_select);
        iv_buy_code_select = (ImageView) findViewById(R.id.iv_buy_code_select);
        int[] ids = new int[]{
                R.id.ll_pay_weichat,
                R.id.ll_pay_ali,
                R.id.ll_pay_yuchat,
                R.id.ll_pay_code,
                R.id.tv_confirm,
                R.id.tv_cancel
        };
        // Every id goes to the same onCLick, which tells the views apart by their id.
        for (int i = 0 ; i < ids.length ; i++){
            findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCLick(v.getId());
                }
            });
        }

        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_remain = (TextView) findViewById(R.id.tv_remain);
        tv_price.setText(""+price);
        tv_remain.setText("余额 (￥"+remainCoin+")");

        // WeChat starts selected, so confirming without any click reports 0.
        payType = 0;
        mIvWeichatSelect.setImageResource(R.drawable.pay_ic_check);
        mIvAliSelect.setImageResource(R.drawable.pay_ic_check_no);


        // The Alipay row is always hidden, so payType 1 cannot be chosen through this dialog's
        // rows.
        findViewById(R.id.ll_pay_ali).setVisibility(View.GONE);
        findViewById(R.id.ll_pay_yuchat).setVisibility(enableWallet?View.VISIBLE:View.GONE);
        findViewById(R.id.ll_pay_code).setVisibility(enableCode?View.VISIBLE:View.GONE);
    }

    /**
     * Dispatches by view id: a method row clears the other three check icons, marks its own and
     * records its code; any other id does nothing.
     */
    void onCLick(int id){
        if(id == R.id.ll_pay_weichat){
            mIvWeichatSelect.setImageResource(R.drawable.pay_ic_check);
            mIvAliSelect.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_yuchat_select.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_code_select.setImageResource(R.drawable.pay_ic_check_no);
            payType = 0;
        }else if (id == R.id.ll_pay_ali){
            mIvWeichatSelect.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_yuchat_select.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_code_select.setImageResource(R.drawable.pay_ic_check_no);
            mIvAliSelect.setImageResource(R.drawable.pay_ic_check);
            payType = 1;
        }else if(id == R.id.ll_pay_yuchat){
            mIvWeichatSelect.setImageResource(R.drawable.pay_ic_check_no);
            mIvAliSelect.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_code_select.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_yuchat_select.setImageResource(R.drawable.pay_ic_check);
            payType = 2;
        }else  if(id == R.id.ll_pay_code){
            mIvWeichatSelect.setImageResource(R.drawable.pay_ic_check_no);
            mIvAliSelect.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_yuchat_select.setImageResource(R.drawable.pay_ic_check_no);
            iv_buy_code_select.setImageResource(R.drawable.pay_ic_check);
            payType = 3;
        } else if (id == R.id.tv_confirm){
            // The listener runs before dismiss, so it receives the dialog while it is still
            // showing.
            listener.onConfirm(PayOptionDialog.this, payType);
            dismiss();
        }else if (id == R.id.tv_cancel){
            dismiss();
        }
    }

    public void resetWidth(){
        WindowManager.LayoutParams attr =  this.getWindow().getAttributes();
        // Multiplying before dividing keeps precision in integer math: a 1080-pixel screen gives
        // 1080*8/9 = 960, while computing 8/9 first would give 0.
        attr.width = getContext().getResources().getDisplayMetrics().widthPixels * 8/9;
        getWindow().setAttributes(attr);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.PayDialogBottomAnimation);
        // Tapping outside the dialog or pressing back closes it without calling the listener.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * Receives the dialog and the selected payType code when confirm is tapped.
     */
    public static interface OnPayTypeConfirm {
        void onConfirm(Dialog dlg, int payType);
    }
}
