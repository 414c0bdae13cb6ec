/*
 * Static entry points that create a new ConnectionManager for each call and start an API request
 * or a file download. Both return immediately, and the results arrive later through the given
 * listener.
 */
package kr.co.renroren.assist.lib_http;

import android.content.Context;

import kr.co.renroren.assist.lib_converter.base.BaseConverter;

import org.json.JSONObject;

/**
 * API 호출을 쉽게 사용할수 있도록 랩핑한 클래스.
 */
public class RequestApiCall {
	
	/**
	 * APIURL 통신 래핑.
	 * @param context
	 * @param url
	 * @param baseMessageListener
	 * @param baseConverter
	 * @param valueJson (없을경우엔 null 값을 보낸다.)
	 */
	public static void requestApicall(Context context, String url , BaseConnectListener.BaseMessageListener baseMessageListener , BaseConverter baseConverter , JSONObject valueJson , int method){
		// The JSON may be null; whether it is sent depends on the method code and the URL scheme.
		ConnectionManager connectionManager = new ConnectionManager(context);
		connectionManager.setJSON(url, valueJson , baseMessageListener , baseConverter, method);
	}
	
	/**
	 * 파일 다운로드.
	 * @param context
	 * @param url
	 * @param baseMessageListener
	 */
	public static void downloadFile(Context context, String url , BaseDownloadListener.BaseMessageListener baseMessageListener){
		// The listener receives the saved path, "NO_SPACE" or null when the download ends.
		ConnectionManager connectionManager = new ConnectionManager(context);
		connectionManager.setDownload(url, baseMessageListener);
	}



}
