/*
 * Sends HTTPS requests with OkHttp, always as POST: the URL-only overload posts an empty body,
 * JSON and string overloads post a JSON body, and all end in the RequestBody overload. That
 * overload needs a non-null context and returns the response text, or null on any failure.
 * initClientParam(HttpsURLConnection) separately configures a connection passed in by the caller.
 */
package kr.co.renroren.assist.lib_http;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpsConnection implements BaseConnection {
    private String cookieString;
    private HttpURLConnection mHttpsClient;
    private Context context;

    public HttpsConnection(Context context) {
        // Keeps the application context; a null context is allowed here but makes every write
        // return null.
        this.context = context != null ? context.getApplicationContext() : null;
        if (this.context == null) {
            Log.w("ContentValues", "HttpsConnection created with null context; default SSL client may be used.");
        }
    }

    @Override
    public void initClientParam() {

    }

    @Override
    public void initClientParam(HttpsURLConnection aHttpsUrlConnection) {

        // Keeps the given connection and applies input/output mode, no caching, 5000 ms timeouts
        // and the shared content type.
        mHttpsClient = aHttpsUrlConnection;

        // 입력모드로 설정한다. true일 경우 서버로부터 응답을 받을 수 있다.
        // Default는 true이다.
        mHttpsClient.setDoInput(true);

        // 출력모드 설정(기본 false), Post요청시에는 반드시 true로 해주어야 한다.
        mHttpsClient.setDoOutput(true);

        // 캐시 사용 안함
        mHttpsClient.setDefaultUseCaches(false);

        // 응답제한시간 설정
        mHttpsClient.setReadTimeout(CONNECTION_TIMEOUT);

        //연결제한 시간
        mHttpsClient.setConnectTimeout(CONNECTION_TIMEOUT);

        // 타입설정 (DEFAULT_HTTP_VALUE_TYPE 형식으로 전송)
        // 서버에서 ' Content-Type' 값은 유지 하지만 data 받는 형식을 변경해야 할 경우는 DEFAULT_HTTP_VALUE_TYPE 값을 변경해 주면 된다.
        mHttpsClient.setRequestProperty(DEFAULT_CONTENT_TYPE_NAME, HttpConfig.DEFAULT_HTTP_VALUE_TYPE);
    }

    /**
     * Serializes the JSON object and posts it through the String overload.
     */
    public String write(String aURL, JSONObject postParameters){
        return write(aURL, postParameters.toString());
    }

    public String write(String aURL){
        // 빈 본문으로 전송
        return write(aURL, "");
    }

    public String write(String aURL, String postParameters) {
        // Resets the shared type to JSON, replacing any earlier value such as FORM, then uses it
        // as the body's media type.
        HttpConfig.DEFAULT_HTTP_VALUE_TYPE = VALUE_TYPE_JSON;
        return write(aURL, RequestBody.create(MediaType.parse(HttpConfig.DEFAULT_HTTP_VALUE_TYPE), postParameters));
    }

    /**
     * Does not set a Content-Type header itself; the request body's own media type is what gets
     * sent.
     */
    public String write(String aURL, RequestBody postParameters) {

        try {
            // context 체크
            if (context == null) {
                // The context is required before anything is built; without it the caller receives
                // null.
                Log.e("NetworkDebug", "[HTTPS 연결 오류] context is null. URL: " + aURL);
                return null;
            }
            
            Request.Builder mBuilder = new Request.Builder();

            // 생성한 URL 적용한다.
            mBuilder.url(aURL);


            mBuilder.post(postParameters);

            Request request = mBuilder.build();

            // A new client per call with 5000 ms connect and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(SO_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();

            //  서버가 가동되어 있지 않을 경우 여기서 에러 발생
            Response mResponse = client.newCall(request).execute();
            // Returns the body for any status code; connection and read errors fall to the catch
            // and yield null.
            return mResponse.body().string();

        } catch (Exception ex){
            // 상세 오류 로깅
            Log.e("NetworkDebug", "[HTTPS 연결 오류] URL: " + aURL, ex);
            return null;
        }
    }
}
