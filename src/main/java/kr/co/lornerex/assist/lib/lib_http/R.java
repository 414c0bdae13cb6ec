package kr.co.lornerex.assist.lib.lib_http;

/**
 * Resource references used internally by the module library.
 */
public final class R {

    private R() {} // prevent instantiation

    /**
     * Raw resource references within this library.
     */
    public static final class raw {
        private raw() {} // prevent instantiation

        /** Raw resource id for the bundled ISRG Root X1 CA certificate. */
        public static int isrg_root_x1 = 0x7f0b0000;
    }

    /**
     * String resource references within this library.
     */
    public static final class string {
        private string() {} // prevent instantiation

        /** String resource id for the app name. */
        public static int app_name = 0x7f0c0027;
    }
}
