package kr.co.renroren.assist.lib_util;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int custom_progressbar=0x7f060059;

        private drawable() {
        }
    }
    public static final class string {
        public static int app_name=0x7f0c0027;

        private string() {
        }
    }
}
