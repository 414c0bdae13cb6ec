/*
 * Callback contract receiving a removed package's name and numeric return code.
 */
package kr.co.renroren.assist.lib_install;

public interface OnUnInstalledPackaged {
	public void packageDeleted(String packageName, int returnCode);
}
