/*
 * Hooks fired when an install task begins and when it ends with a result code.
 */
package kr.co.renroren.assist.lib_install.installer.callback;

public interface Callback {

    public void start();

    public void complete(int result);
}
