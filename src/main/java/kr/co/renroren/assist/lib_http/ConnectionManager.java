/*
 * Runs network work off the main thread through two AsyncTask subclasses that report to listener
 * callbacks on the main thread. setJSON starts a ConnectionProcess, which picks HttpsConnection or
 * HttpConnection by URL scheme and an HttpConfig method code, then passes the raw response string
 * to a BaseConverter and hands the parsed message to the listener. setDownload starts a
 * DownProcess, which streams a file into app storage with OkHttp, publishes progress strings and
 * reports the saved path, the NO_SPACE marker or null. Both tasks read the enclosing manager's
 * context, so a null context stops HTTPS requests and downloads early.
 */
package kr.co.renroren.assist.lib_http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import kr.co.renroren.assist.lib_converter.base.BaseConverter;
import kr.co.renroren.assist.lib_util.LabsLog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ConnectionManager {

	private Context context = null;

	/**
	 * Keeps the application context rather than the caller's, so a running task holds no
	 * short-lived component; null is accepted and logged.
	 */
	public ConnectionManager(Context context){
		this.context = context != null ? context.getApplicationContext() : null;
		if (this.context == null) {
			LabsLog.e("ConnectionManager created with null context; SSL fallback/default storage paths may be used.");
		}
	}
	
	public static BaseConnection getDataConnection() {
		return null;
	}

	// JSON 파라미터로 API 요청을 실행한다.
	public void setJSON(String aURL, JSONObject aPostParametersJson, BaseConnectListener.BaseMessageListener aBaseMessageListener, BaseConverter baseConverter, int method) {
		// Only the JSON parameters are set; the string and map slots stay null. execute returns at
		// once and the result arrives later through the listener.
		ConnectionProcess process = new ConnectionProcess();
		process.setData(aPostParametersJson, null, null, aBaseMessageListener, baseConverter, method);
		process.execute(aURL);
	}

	// 파일 다운로드
	public void setDownload(String aURL, BaseDownloadListener.BaseMessageListener aBaseMessageListener) {
		// Each call builds a new task, since an AsyncTask can run only once.
		DownProcess process = new DownProcess();
		process.setData(aBaseMessageListener);
		process.execute(aURL);
	}


	 /**
	  * Takes the URL as its single parameter, publishes progress as strings (a percentage or
	  * "UNK:" plus a byte count) and finishes with a path, "NO_SPACE" or "".
	  */
	 public class DownProcess extends AsyncTask<String, String, Object> {
		/**
		 * May be null; every callback checks before calling it.
		 */
		private BaseDownloadListener.BaseMessageListener mBaseMessageListener;

		public void setData(BaseDownloadListener.BaseMessageListener aBaseMessageListener) {
			mBaseMessageListener = aBaseMessageListener;
		}

		/**
		 * 다운로드 디렉토리를 반환합니다.
		 * 앱 전용 외부 다운로드 디렉토리를 기본 사용하고,
		 * 없으면 앱 전용 외부 저장소 루트, 그 다음 내부 저장소를 사용합니다.
		 */
		private File getDownloadDirectory() {
			if (context == null) {
				LabsLog.e("download directory resolve failed: context is null");
				return null;
			}

			File dir = null;

			// 우선 앱 전용 Download 디렉토리 사용
			File appSpecificDownloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (appSpecificDownloads != null) {
				dir = appSpecificDownloads;
			} else {
				// 일부 기기에서는 외부 저장소가 없을 수 있으므로
				// 앱 전용 외부 저장소 루트 사용을 먼저 시도
				File externalRoot = context.getExternalFilesDir(null);
				if (externalRoot != null) {
					dir = externalRoot;
				} else {
					dir = context.getFilesDir();
				}
			}

			// Creates the chosen directory if missing, so the FileOutputStream in doInBackground
			// can open a file inside it.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}

			return dir;
		}

		/**
		 * Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096 bytes gives
		 * 4,096,000. A null directory yields Long.MAX_VALUE, so the space check never fails.
		 */
		private long getAvailableStorage(File targetDirectory) {
			if (targetDirectory == null) {
				return Long.MAX_VALUE;
			}

			StatFs stat = new StatFs(targetDirectory.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			return availableBlocks * blockSize;
		}

		@Override
		protected void onPreExecute() {
			if (mBaseMessageListener != null) {
			    mBaseMessageListener.start();
			}

		}

		@Override
		protected Object doInBackground(String... params) {
			String url = params[0];
			// Uses the text after the last '/', e.g. ".../apk/app.apk" gives "app.apk"; a URL
			// ending in '/' gives an empty name.
			String fileNm = url.substring(url.lastIndexOf('/') + 1);

			// Returning "" makes onPostExecute report null.
			if (context == null) {
				LabsLog.e("Download aborted: context is null. url=" + url);
				return "";
			}

			// A new client per download, with 5000 ms connect and read timeouts; the read timeout
			// limits each wait for data, not the whole transfer.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(BaseConnection.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
					.readTimeout(BaseConnection.SO_TIMEOUT, TimeUnit.MILLISECONDS)
					.build();
			Request request = new Request.Builder()
					.url(url)
					.build();

			InputStream is = null;
			OutputStream os = null;

			try {
				File directory = getDownloadDirectory();
				if (directory == null) {
					return "";
				}

				Response response = client.newCall(request).execute();
				// A non-2xx status closes the response and ends with "", which the listener
				// receives as null.
				if (!response.isSuccessful()) {
					response.close();
					return "";
				}

				// contentLength is -1 when the server sends no length, which selects the
				// unknown-size reporting below.
				long total = response.body().contentLength();
				long availableBytes = getAvailableStorage(directory);

				// 서버가 total 미제공하더라도, 로컬 공간이 명백히 부족하면 실패 처리
				if (total > 0 && availableBytes < total) {
					response.close();
					return "NO_SPACE";
				}

				is = response.body().byteStream();

				File outputFile = new File(directory, fileNm);
				os = new FileOutputStream(outputFile);
				String absoluteFilePath = outputFile.getAbsolutePath();

				int count;
				byte[] buffer = new byte[1024];
				long downloadedSize = 0;
				// Next byte count at which unknown-size progress is reported; it moves forward 32
				// KB after each report.
				long nextUnknownProgressAt = 32 * 1024;

				if (total <= 0) {
					// Signals the indeterminate state before the first byte arrives.
					publishProgress("UNK:0");
				}

				// Starting a streamed download and write it to the file
				while ((count = is.read(buffer)) != -1) {
					downloadedSize += count;
					if (total > 0) {
						// Multiplies in long before the int cast, e.g. 512 of 2,048 bytes gives
						// 51,200 / 2,048 = 25; every read publishes, repeated values included.
						publishProgress("" + (int) ((downloadedSize * 100) / total));
					} else if (downloadedSize >= nextUnknownProgressAt) {
						// E.g. reaching 33,000 bytes publishes "UNK:33000" and moves the threshold
						// to 65,536.
						publishProgress("UNK:" + downloadedSize);
						nextUnknownProgressAt += 32 * 1024;
					}
					os.write(buffer, 0, count);
				}

				os.flush();
				// The path is returned only after the whole stream is written and flushed.
				return absoluteFilePath;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				// Output is closed before input; close errors are swallowed so they don't replace
				// the value already returned.
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
				}
			}
		}

		 @Override
		protected void onProgressUpdate(String... progress) {
			 if (mBaseMessageListener != null) {
				 String value = progress[0];

				 // An "UNK:" byte count is shown in KB, e.g. 65,536 → 64KB, and progress -1 tells
				 // the listener the size is unknown.
				 if (value != null && value.startsWith("UNK:")) {
					 try {
						 long downloaded = Long.parseLong(value.substring(4));
						 long downloadedKb = downloaded / 1024;
						 mBaseMessageListener.setMessage("다운로드 중... " + downloadedKb + "KB");
					 } catch (Exception ignored) {
						 mBaseMessageListener.setMessage("다운로드 중...");
					 }
					 mBaseMessageListener.setProgress(-1);
				 } else {
					 mBaseMessageListener.setMessage("다운로드 중... " + value + "%");
					 // Otherwise the value is the percentage string published in doInBackground.
					 mBaseMessageListener.setProgress(Integer.parseInt(value));
				 }
			 }
		}

		 @Override
		protected void onPostExecute(Object result) {
			if (mBaseMessageListener == null) {
				return;
			}

			// NO_SPACE gets its own message first, then the marker itself is passed to the
			// listener.
			if ("NO_SPACE".equals(result)) {
				mBaseMessageListener.setMessage("저장 공간이 부족합니다.\n정리 후 다시 시도해주세요.");
				mBaseMessageListener.onCompletedDownload("NO_SPACE");
				return;
			}

			// A non-empty result is the saved absolute path; "" from any failure becomes null.
			if (result != null && result.toString().length() > 0) {
				mBaseMessageListener.onCompletedDownload(result.toString());
			} else {
				mBaseMessageListener.onCompletedDownload(null);
			}
		}

	}
	
	/**
	 * 실제 인터넷 연결 작업 클래스
	 */
	 public class ConnectionProcess extends AsyncTask<Object, Object, Object> {
		/**
		 * Request inputs stored by setData before execute; mMethod and the URL scheme decide which
		 * of JSON, string or map is read.
		 */
		private JSONObject mPostParametersJson;
		private String mPostParametersString;
		private LinkedHashMap<String, String> mPostParametersMap;
		private BaseConnectListener.BaseMessageListener mBaseMessageListener;
		private int mMethod;
		private BaseConverter baseConverter;
		
		public void setData(JSONObject aPostParametersJson, String aPostParametersString, LinkedHashMap<String, String> aPostParametersMap, BaseConnectListener.BaseMessageListener aBaseMessageListener, BaseConverter baseConverter, int method) {
			mPostParametersJson = aPostParametersJson;
			mPostParametersString = aPostParametersString;
			mPostParametersMap = aPostParametersMap;
			mBaseMessageListener = aBaseMessageListener;
			mMethod = method;
			this.baseConverter = baseConverter;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... aParameter) {
			Object result = null;

			URL mUrl;
			try {
				// A malformed URL ends with null, which onPostExecute still passes to the
				// converter.
				mUrl = new URL(aParameter[0].toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return result;
			}

			// 프로토콜 방식(http,https)에 따른다.
			if(mUrl.getProtocol().toLowerCase().equals(BaseConnection.PROTOCOL_TYPE_HTTPS)) {//https

				// HttpsConnection returns null without a context, so the request stops here.
				if (context == null) {
					LabsLog.e("HTTPS request aborted: context is null. url=" + aParameter[0]);
					return null;
				}

				HttpsConnection httpsConnection = new HttpsConnection(context);
				switch (mMethod) {
					case HttpConfig.HTTP_GET:
						result = httpsConnection.write(aParameter[0].toString());
						break;
					case HttpConfig.HTTP_POST:
						// Writes the shared HttpConfig content type; HttpsConnection's String
						// overload sets it to JSON again.
						HttpConfig.DEFAULT_HTTP_VALUE_TYPE = BaseConnection.VALUE_TYPE_JSON;
						result = httpsConnection.write(aParameter[0].toString(), mPostParametersJson);
						break;
					case HttpConfig.HTTP_POST_FORM:
						HttpConfig.DEFAULT_HTTP_VALUE_TYPE = BaseConnection.VALUE_TYPE_FORM;

						// A raw string takes priority over the map; with neither, the result stays
						// null.
						if (mPostParametersString != null) {
							result = httpsConnection.write(aParameter[0].toString(), mPostParametersString);
						} else if (mPostParametersMap != null) {
							// Fields are added in the map's insertion order; String.valueOf turns
							// a null value into the text "null".
							FormBody.Builder formBodyBuilder = new FormBody.Builder();
							for (String key : mPostParametersMap.keySet()) {
								formBodyBuilder.add(key, String.valueOf(mPostParametersMap.get(key)));
							}
							RequestBody formBody = formBodyBuilder.build();
							// The shared type goes back to JSON; the FormBody carries its own form
							// content type.
							HttpConfig.DEFAULT_HTTP_VALUE_TYPE = BaseConnection.VALUE_TYPE_JSON;
							result = httpsConnection.write(aParameter[0].toString(), formBody);
						}
						break;
				}

			}else {//http
				// initClientParam must run before write(url), whose GET uses the client created
				// there.
				HttpConnection httpConnection = new HttpConnection();
				httpConnection.initClientParam();
				switch (mMethod) {
					case HttpConfig.HTTP_GET:
						result = httpConnection.write(aParameter[0].toString());
						break;
					case HttpConfig.HTTP_POST:
						result = httpConnection.write(aParameter[0].toString(), mPostParametersJson);
						break;
					case HttpConfig.HTTP_POST_FORM:
						HttpConfig.DEFAULT_HTTP_VALUE_TYPE = BaseConnection.VALUE_TYPE_FORM;
						result = httpConnection.write(aParameter[0].toString(), mPostParametersString);
						break;
				}
			}

			// Stays null for a method code other than the three handled.
			return result;
		}

		@Override
		protected void onPostExecute(Object aResult) {
			super.onPostExecute(aResult);

			try {
				// Any result, null included, goes to the converter; an exception becomes
				// completedConnection(null), and without both converter and listener nothing is
				// delivered.
				if(baseConverter != null && mBaseMessageListener != null){
					mBaseMessageListener.completedConnection(baseConverter.parser(aResult));
				}
			} catch (Exception e) {

				if(baseConverter != null && mBaseMessageListener != null){
					mBaseMessageListener.completedConnection(null);
				}

				e.printStackTrace();
				String errorMessage = (e.getMessage() != null ? e.getMessage() : e.toString());
				LabsLog.v(errorMessage);
			}
		}
	}
}
