package kr.co.renroren.assist.lib_install;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name=0x7f0c0027;

        private string() {
        }
    }
}
