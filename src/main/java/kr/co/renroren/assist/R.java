package kr.co.renroren.assist;

public final class R {
    private R() {}
    public static final class drawable {
        public static int bg_permission_button = 2131099732;
        public static int bg_permission_dialog = 2131099733;
        public static int btn_primary_selector = 2131099734;
        public static int btn_secondary_selector = 2131099735;
        public static int btn_tv_selector = 2131099736;
        public static int custom_progressbar = 2131099737;
        public static int ic_launcher_background = 2131099738;
        public static int ic_main_dialog = 2131099739;
        public static int key_badge_bg = 2131099740;
        private drawable() {}
    }
    public static final class id {
        public static int badge_btn1 = 2131165214;
        public static int badge_btn2 = 2131165215;
        public static int badge_btn3 = 2131165216;
        public static int badge_btn4 = 2131165217;
        public static int btn_reboot = 2131165221;
        public static int btn_restart_app = 2131165222;
        public static int btn_start_app = 2131165223;
        public static int btn_wifi_settings = 2131165224;
        public static int iv_frame_loading = 2131165258;
        public static int label_btn1 = 2131165259;
        public static int label_btn2 = 2131165260;
        public static int label_btn3 = 2131165261;
        public static int label_btn4 = 2131165262;
        public static int ll = 2131165268;
        public static int loading_frame_container = 2131165269;
        public static int progressbar = 2131165282;
        public static int tv_mac_addr = 2131165328;
        public static int tv_main_title = 2131165329;
        public static int tv_message = 2131165330;
        public static int tv_progress_message = 2131165331;
        private id() {}
    }
    public static final class layout {
        public static int activity_main = 2131296284;
        public static int view_layout = 2131296295;
        private layout() {}
    }
    public static final class mipmap {
        public static int ic_launcher = 2131361792;
        public static int ic_launcher_foreground = 2131361793;
        private mipmap() {}
    }
    public static final class string {
        public static int app_name = 2131492903;
        public static int main_title = 2131492904;
        private string() {}
    }
    public static final class style {
        public static int AlertDialogCustom = 2131558402;
        public static int AppTheme = 2131558406;
        public static int PermissionGuideTheme = 2131558562;
        private style() {}
    }
    public static final class xml {
        public static int file_paths = 2131689472;
        private xml() {}
    }
}
