/*
 * Fixed string keys for result, data and code entries and for APK info fields such as version,
 * package, activity, URL, type and sequence.
 */
package kr.co.renroren.assist.lib_converter.itemkey;

public class InfoKey {
	public final static String RESULT = "result";
	public final static String DATA = "data";
	public final static String CODE = "code";
	
	// Assists Apk Info  Key
	public final static String VER_CODE = "ver_code";
	public final static String VER_NAME = "ver_name";
	public final static String PKG_NAME = "pkg_name";
	public final static String ACT_NAME = "act_name";
	public final static String PKG_URL = "pkg_url";
	public final static String APK_TYPE = "apk_type";
	public final static String APK_SEQ = "apk_seq";
}
