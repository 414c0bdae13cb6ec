/*
 * Result codes passed to Callback.complete: zero for success, one for failure.
 */
package kr.co.renroren.assist.lib_install.installer.thread;

public class Common {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
}
