/*
 * Static logging helpers that send every message under one tag, prefixed with the calling file and
 * method. Each level method passes its text through buildLogMsg before handing it to
 * android.util.Log.
 */
package kr.co.renroren.assist.lib_util;

import android.util.Log;

public class LabsLog {
	
	static final String TAG = "RenroRenAssist";

	private static final boolean DEBUG = true;

	public static final void e(String message) {
		Log.e(TAG, buildLogMsg(message));
	}
	
	public static final void e(String message, Exception e) {
		Log.e(TAG, buildLogMsg(message), e);
	}

	public static final void w(String message) {
		Log.w(TAG, buildLogMsg(message));
	}

	public static final void i(String message) {
		Log.i(TAG, buildLogMsg(message));
	}
	
	public static final void d(String message) {
		Log.d(TAG, buildLogMsg(message));
	}
	
	public static final void v(String message) {
		Log.v(TAG, buildLogMsg(message));
	}
	
	public static String buildLogMsg(String message) {

		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Index 4 assumes exactly one LabsLog level method sits between the caller and
		// buildLogMsg. LabsLog.d called from Foo.bar logs "[Foo::bar]message"; calling buildLogMsg
		// directly shifts this by one frame.
		StackTraceElement ste = stackTraceElements[4];

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(ste.getFileName().replace(".java", ""));
		sb.append("::");
		sb.append(ste.getMethodName());
		sb.append("]");
		sb.append(message);
		
		return sb.toString();
	}

}
