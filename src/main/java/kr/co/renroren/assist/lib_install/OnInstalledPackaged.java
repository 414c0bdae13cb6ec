/*
 * Callback contract receiving an installed package's name and numeric return code.
 */
package kr.co.renroren.assist.lib_install;

public interface OnInstalledPackaged {
	public void packageInstalled(String packageName, int returnCode);
}
