/*
 * Answers whether a package is installed, optionally at or above a minimum version code. Both
 * checks query PackageManager and turn any lookup failure into false instead of throwing.
 */
package kr.co.renroren.assist.lib_util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CheckPackage {

	private final Context context;

	public CheckPackage(Context context) {
		this.context = context;
	}

    public boolean checkApk(String pack_name, String ver_code) {
        boolean result = false;
        try {
            PackageInfo pInfo;
            // API 33 and later take the PackageInfoFlags overload; older releases use the int-flag
            // form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                pInfo = context.getPackageManager().getPackageInfo(pack_name, PackageManager.PackageInfoFlags.of(0));
            } else {
                pInfo = context.getPackageManager().getPackageInfo(pack_name, 0);
            }

            // A non-numeric ver_code throws NumberFormatException, caught below as false. For
            // example, installed 12 with ver_code "10" gives true.
            int verCode = Integer.parseInt(ver_code);
            result = (pInfo.versionCode >= verCode);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public boolean checkApk(String pack_name) {
        boolean result = false;
        try {
            // Only whether the lookup succeeds matters; NameNotFoundException means the package is
            // not installed.
            context.getPackageManager().getPackageInfo(pack_name, 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

}
