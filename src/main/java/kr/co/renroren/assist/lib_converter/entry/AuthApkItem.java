/*
 * Holds one entry of the auth reply's apk list as plain strings, filled by the converter through
 * the setters. MainActivity checks packagename and versioncode, downloads apkurl and launches
 * activityname for the AP001 entry.
 */
package kr.co.renroren.assist.lib_converter.entry;

/**
 * One apk of an auth response's apklist. Each field stays null when its key was absent.
 */
public class AuthApkItem{

	private String activityname;
	private String packagename;
	private String pid;
	private String apkurl;
	/**
	 * Kept as the reply's string and passed unchanged to CheckPackage.checkApk; no number is
	 * parsed here.
	 */
	private String versioncode;
	private String versionname;
	private String launchertype;
	private String launcherno;
	private String apkname;
	/**
	 * Compared with ResultCode.APK_TYPE_AP001 to pick the app that startMainApp launches.
	 */
	private String apktype;

	public String getActivityname() {
		return activityname;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getApkurl() {
		return apkurl;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public String getApktype() {
		return apktype;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public void setLaunchertype(String launchertype) {
		this.launchertype = launchertype;
	}

	public void setLauncherno(String launcherno) {
		this.launcherno = launcherno;
	}

	public void setApkname(String apkname) {
		this.apkname = apkname;
	}

	public void setApktype(String apktype) {
		this.apktype = apktype;
	}
}
