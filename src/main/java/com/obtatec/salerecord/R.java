package com.obtatec.salerecord;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int btnbg=0x7f020001;
        public static final int btnclickbg=0x7f020002;
        public static final int ic_launcher=0x7f020003;
    }
    public static final class id {
        public static final int btn_ok=0x7f050008;
        public static final int dialog_button_group=0x7f050003;
        public static final int dialog_cannel=0x7f050005;
        public static final int dialog_live=0x7f050002;
        public static final int dialog_message=0x7f050001;
        public static final int dialog_ok=0x7f050004;
        public static final int dialog_single_input=0x7f050006;
        public static final int dialog_title=0x7f050000;
        public static final int txt_show=0x7f050007;
    }
    public static final class layout {
        public static final int dialog_main=0x7f030000;
        public static final int dialog_single_input=0x7f030001;
        public static final int edit=0x7f030002;
        public static final int main=0x7f030003;
        public static final int notice=0x7f030004;
        public static final int sale_settings=0x7f030005;
    }
    public static final class string {
        public static final int Title=0x7f040001;
        public static final int app_name=0x7f040000;
        public static final int category_input=0x7f040004;
        public static final int dialog_cannel=0x7f040003;
        public static final int dialog_ok=0x7f040002;
        public static final int sale_clear=0x7f040008;
        public static final int sale_clear_summary=0x7f040009;
        public static final int sale_destnum=0x7f040006;
        public static final int sale_destnum_title=0x7f04000b;
        public static final int sale_settings=0x7f040005;
        public static final int sale_time=0x7f040007;
        public static final int sale_time_title=0x7f04000a;
    }
}
