package kr.co.renroren.assist.lib_converter;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131492903;

        private string() {
        }
    }
}
