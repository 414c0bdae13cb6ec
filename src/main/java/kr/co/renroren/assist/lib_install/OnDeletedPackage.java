/*
 * Callback contract that reports only whether a package deletion succeeded.
 */
package kr.co.renroren.assist.lib_install;

public interface OnDeletedPackage {
    public void packageDeleted(boolean succeeded);
}
