/*
 * Installs an APK by running pm install through CommandUtilLabs, then reads the package name from
 * the archive itself and reports both to the optional OnInstalledPackaged listener.
 */
package kr.co.renroren.assist.lib_install;

import android.content.Context;
import android.content.pm.PackageInfo;

import kr.co.renroren.assist.lib_util.CommandUtilLabs;

/**
 * Installs an APK silently with pm in the rooted box's shell.
 */
public class ApplicationManager {

	private final Context context;

	private OnInstalledPackaged onInstalledPackaged;

	public ApplicationManager(Context context) {
		this.context = context;
	}

	public void setOnInstalledPackaged(OnInstalledPackaged onInstalledPackaged) {
		this.onInstalledPackaged = onInstalledPackaged;
	}

	/**
	 * Reports returnCode 1 when pm printed "Success", else -1; packageName is null when the
	 * archive can't be read.
	 */
	public void installPackage(String apkPath) {
		// The -r flag lets pm replace an app that is already installed, so updates to a present
		// package go through.
		CommandUtilLabs.CommandResult result = CommandUtilLabs.runCommandsForResult("pm install -r " + apkPath);

		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		String packageName = info != null ? info.packageName : null;

		// With no listener set, the outcome is worked out but reported to no one.
		if (onInstalledPackaged != null)
			onInstalledPackaged.packageInstalled(packageName, result.stdout.contains("Success") ? 1 : -1);
	}
}
