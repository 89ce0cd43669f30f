package org.torbevo.pay;

public final class R {
    private R() {}
    public static final class style {
        public static final int dialogOpenAnimation = 2131821103;

        private style(){}

        public static final int PayAppDialogStyle = 2131820775;

        public static final int PayDialogBottomAnimation = 2131820776;

        public static final int dialog_pay_theme = 2131821106;
    }

    public static final class mipmap {
        private mipmap(){}

        public static final int ic_pay_close = 2131623939;

        public static final int ic_pay_del0 = 2131623940;

        public static final int ic_pay_del1 = 2131623941;

    }

    public static final class layout {
        private layout(){}

        public static final int pay_dialog_pay_option = 2131493174;

        public static final int pay_wx_entry = 2131493175;

        public static final int view_paypass_dialog = 2131493241;

        public static final int view_paypass_gridview_item = 2131493242;

        public static final int view_paypass_layout = 2131493243;
    }

    public static final class id {
        private id(){}

        public static final int btNumber = 2131296456;

        public static final int gv_pass = 2131296715;

        public static final int iv_buy_alipay_select = 2131296806;

        public static final int iv_buy_code_select = 2131296807;

        public static final int iv_buy_weichat_select = 2131296808;

        public static final int iv_buy_yuchat_select = 2131296809;

        public static final int iv_close = 2131296812;

        public static final int ll_pay_ali = 2131296992;

        public static final int ll_pay_code = 2131296993;

        public static final int ll_pay_weichat = 2131296995;

        public static final int ll_pay_yuchat = 2131296996;

        public static final int pay_View = 2131297105;

        public static final int tv_cancel = 2131297430;

        public static final int tv_confirm = 2131297441;

        public static final int tv_forget = 2131297474;

        public static final int tv_pass1 = 2131297543;

        public static final int tv_pass2 = 2131297544;

        public static final int tv_pass3 = 2131297545;

        public static final int tv_pass4 = 2131297546;

        public static final int tv_pass5 = 2131297547;

        public static final int tv_pass6 = 2131297548;

        public static final int tv_passText = 2131297549;

        public static final int tv_price = 2131297559;

        public static final int tv_remain = 2131297580;
    }

    public static final class drawable {
        private drawable(){}

        public static final int ic_pay_alipay1 = 2131231101;

        public static final int ic_pay_code = 2131231102;

        public static final int ic_pay_wallet1 = 2131231103;

        public static final int ic_pay_wx1 = 2131231104;

        public static final int pay_bg1 = 2131231490;

        public static final int pay_bg2 = 2131231491;

        public static final int pay_ic_check = 2131231492;

        public static final int pay_ic_check_no = 2131231493;

        public static final int payview_btn_selector = 2131231494;

        public static final int payview_stroke_gray_shape = 2131231495;
    }

    public static final class dimen {
        private dimen(){}

        public static final int dp_1 = 2131165325;

        public static final int dp_10 = 2131165326;

        public static final int dp_12 = 2131165327;

        public static final int dp_14 = 2131165328;

        public static final int dp_15 = 2131165329;

        public static final int dp_16 = 2131165330;

        public static final int dp_17 = 2131165331;

        public static final int dp_18 = 2131165332;

        public static final int dp_19 = 2131165333;

        public static final int dp_2 = 2131165334;

        public static final int dp_20 = 2131165335;

        public static final int dp_25 = 2131165336;

        public static final int dp_3 = 2131165337;

        public static final int dp_30 = 2131165338;

        public static final int dp_35 = 2131165339;

        public static final int dp_4 = 2131165340;

        public static final int dp_40 = 2131165341;

        public static final int dp_5 = 2131165342;

        public static final int dp_8 = 2131165344;

        public static final int dp_line = 2131165345;

        public static final int dp_line_top = 2131165346;

        public static final int sp_10 = 2131165431;

        public static final int sp_11 = 2131165432;

        public static final int sp_12 = 2131165433;

        public static final int sp_14 = 2131165434;

        public static final int sp_16 = 2131165435;

        public static final int sp_17 = 2131165436;

        public static final int sp_18 = 2131165437;

        public static final int sp_20 = 2131165438;

        public static final int sp_26 = 2131165439;

        public static final int sp_42 = 2131165440;

        public static final int sp_9 = 2131165441;
    }

    public static final class color {
        private color(){}

        public static final int alipay = 2131099689;

        public static final int gray_e5 = 2131099866;

        public static final int gray_gb = 2131099867;

        public static final int grayc4 = 2131099868;

        public static final int graye3 = 2131099869;

        public static final int grayf9 = 2131099870;
    }

    public static final class anim {
        private anim(){}

        public static final int dialog_payview_in = 2130772053;

        public static final int dialog_payview_out = 2130772054;

        public static final int pay_dialog_bottom_enter = 2130772063;

        public static final int pay_dialog_bottom_exit = 2130772064;
    }

}
