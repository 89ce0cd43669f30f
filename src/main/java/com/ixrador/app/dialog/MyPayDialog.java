/*
 * Builds a payment dialog pinned to the bottom-left corner of the screen, plus a list of clickable
 * text rows built on demand. The constructor only caches the default display, and builder() must
 * run before any other method, because it inflates the layout, looks up the views and creates the
 * Dialog. Callers fill the name, intro, amount, avatar and rating views through the getters, and
 * read the payment choice from the ButtonRadioViews2 group. addSheetItem() queues rows, and show()
 * rebuilds them into lLayout_content before showing, so rows added later appear on the next
 * show().
 */
package com.ixrador.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatix.app.view.RatingBar;
import com.ixrador.app.util.ButtonRadioViews2;

import java.util.ArrayList;
import java.util.List;

import qdhd.miyunkeji.xiupai.R;

public class MyPayDialog {
    ButtonRadioViews2 buttonRadioViews;
    private Context context;
    private Dialog dialog;
    private TextView tv_pay_name,tv_pay_entro,tv_pay_money,tv_pay_now;
    private ImageView iv_pay_head;
    private RatingBar rb_pay_comment;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    /**
     * Stays null until the first addSheetItem() call; setSheetItems() treats null and empty the
     * same and adds no rows.
     */
    private List<SheetItem> sheetItemList;
    /**
     * Cached in the constructor and used both for the dialog's minimum width and for the
     * half-screen height cap on long row lists.
     */
    private Display display;
    private View item_wx,item_ebao,item_coin;
    public MyPayDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this so that setCancelable, setCanceledOnTouchOutside and addSheetItem can be
     * chained after it; calling it again replaces every view and the Dialog.
     */
    public MyPayDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_my_pay_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);

        tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);
        tv_pay_entro = (TextView) view.findViewById(R.id.tv_pay_entro);
        tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
        tv_pay_now = (TextView) view.findViewById(R.id.tv_pay_now);
        iv_pay_head = (ImageView) view.findViewById(R.id.iv_pay_head);
        rb_pay_comment= (RatingBar) view.findViewById(R.id.rb_pay_comment);

        item_wx= view.findViewById(R.id.item_wx);
        item_ebao= view.findViewById(R.id.item_ebao);
        item_coin= view.findViewById(R.id.item_coin);

         // The three payment options are added in the order ebao, wx, coin, so setSelected(0)
         // preselects the ebao item and indexes read from the group follow that order.
         buttonRadioViews = new ButtonRadioViews2();
        buttonRadioViews.add(item_ebao);
        buttonRadioViews.add(item_wx);
        buttonRadioViews.add(item_coin);
        buttonRadioViews.build();
        buttonRadioViews.setSelected(0);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, com.lorvatix.app.R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With gravity LEFT|BOTTOM and both offsets set to 0, the window sits flush against the
        // bottom-left corner; together with the screen-wide minimum width this makes it span the
        // bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public TextView payName(){
        return tv_pay_name;
    }
    public TextView payEntro(){
        return tv_pay_entro;
    }
    public TextView payMoney(){
        return tv_pay_money;
    }
    public TextView payNow(){
        return tv_pay_now;
    }
    public ImageView payhead(){
        return iv_pay_head;
    }
    public RatingBar payComment(){
        return rb_pay_comment;
    }


    /**
     * Exposes the radio group built in builder(), which is null until builder() has run.
     */
    public ButtonRadioViews2 getButtonRadioViews(){
        return    buttonRadioViews;
    }
    /**
     * Closes the dialog without running any row listener.
     */
    public void dissmissCommentDialog(){
        dialog.dismiss();
    }




    public MyPayDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MyPayDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem
     *            条目名称
     * @param color
     *            条目字体颜色，设置null则默认蓝色
     */
    public MyPayDialog addSheetItem(String strItem, SheetItemColor color,
                                        OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // Returns without touching lLayout_content when no rows were queued, so any views already
        // in the layout remain.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        lLayout_content.removeAllViews();
        // 添加条目过多的时候控制高度
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            SheetItem sheetItem = sheetItemList.get(i - 1);
            String strItem = sheetItem.name;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 背景图片
            if (size == 1) {
                if (showTitle) {
                    textView.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_single_selector);
                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        textView.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_top_selector);
                    } else if (i < size) {
                        textView.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(com.lorvatix.res.R.drawable.actionsheet_bottom_selector);
                    }
                }

            }

            // 字体颜色
            if (color == null) {
                // A null color parses Blue's hex string; otherwise the enum's current string is
                // parsed, so whatever setName() stored must be a format Color.parseColor accepts.
                textView.setTextColor(Color.parseColor(SheetItemColor.Blue
                        .getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }

            // 高度
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 45 dp to pixels, rounding to nearest. For example, at density 2.0 this is
            // 45 × 2 + 0.5 = 90.5, truncated to 90 px.
            int height = (int) (45 * scale + 0.5f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height));

            // 点击事件
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                    // The dialog closes after the row's listener returns, so the listener runs
                    // while the dialog is still showing.
                    dialog.dismiss();
                }
            });

            // The container was emptied above, so it holds only this show's rows.
            lLayout_content.addView(textView);
        }
    }

    /**
     * The rows must be built before dialog.show(), and builder() must already have run, since both
     * steps use views and the Dialog it creates.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    /**
     * Receives the 1-based position of the tapped row.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Each constant holds a color string that setSheetItems() passes to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Changes the shared enum constant itself, so the new value affects every row in every
         * dialog that uses this color afterwards.
         */
        public void setName(String name) {
            this.name = name;
        }
    }


}
