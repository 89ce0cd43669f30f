package org.torbevo.map;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int dialog_location = 2131821105;

        private style() {
        }
    }

    public static final class layout {
        public static final int loc_ac_after_permission = 2131493142;
        public static final int loc_ac_permission = 2131493143;
        public static final int loc_v_permission_fail = 2131493144;

        private layout() {
        }
    }

    public static final class id {
        public static final int activity_permission_test = 2131296422;
        public static final int view_permission_cancel = 2131297660;
        public static final int view_permission_config = 2131297661;
        public static final int view_permission_desc = 2131297662;

        private id() {
        }
    }
}
