/*
 * Sends plain-HTTP requests: GET goes through an Apache DefaultHttpClient prepared in
 * initClientParam, while every POST goes through OkHttp. JSON and string posts are wrapped into a
 * RequestBody and end in the RequestBody overload, which sets Content-Type from the shared
 * HttpConfig value. All paths return the response text, or null on any exception.
 */
package kr.co.renroren.assist.lib_http;

import android.util.Log;

import java.net.URI;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpConnection implements BaseConnection {
    /**
     * Set only by initClientParam; null until then.
     */
    private DefaultHttpClient mHttpClient;

    public HttpConnection() {

    }

    @Override
    public void initClientParam(HttpsURLConnection aHttpsUrlConnection) {

    }


    @Override
    public void initClientParam() {
        // Creates a new client with 5000 ms connection and socket timeouts and the shared charset.
        mHttpClient = new DefaultHttpClient();

        mHttpClient.getParams().setIntParameter(C_TIMEOUT, CONNECTION_TIMEOUT);		//Connection parameter설정
        mHttpClient.getParams().setIntParameter(S_TIMEOUT, SO_TIMEOUT);				//Socket parameter설정


        mHttpClient.getParams().setParameter(DEFAULT_CHARSET_TYPE_NAME, HttpConfig.DEFAULT_CHARSET);

    }

    public String write(String aURL, RequestBody postParameters) {
        try {
            Request.Builder mBuilder = new Request.Builder();
            // The header comes from the shared value, so it reflects whichever caller last set
            // HttpConfig.DEFAULT_HTTP_VALUE_TYPE.
            mBuilder.header(DEFAULT_CONTENT_TYPE_NAME, HttpConfig.DEFAULT_HTTP_VALUE_TYPE);

            // 생성한 URL 적용한다.
            mBuilder.url(aURL);


            mBuilder.post(postParameters);

            Request request = mBuilder.build();

            // A default OkHttpClient per call, so the timeouts set on mHttpClient do not apply to
            // POSTs.
            OkHttpClient client = new OkHttpClient();

            Response mResponse = client.newCall(request).execute();
            // Returns the body for any status code, not just 2xx.
            return mResponse.body().string();
        } catch (Exception ex) {
            Log.e("ContentValues", "https >>>  write(String aURL, String postParameters)>> Exception ", ex);
            return null;
        }
    }
    
    public String write(String aURL, JSONObject postParameters) {
    	// Sets the shared type to JSON before delegating, so the header matches the JSON body.
    	HttpConfig.DEFAULT_HTTP_VALUE_TYPE = VALUE_TYPE_JSON;
		return write(aURL, postParameters.toString());
	}
    
    public String write(String aURL) {
    	String result = null;
    	
    	try{
            // On an exception the client's connection manager is shut down and null is returned; a
            // successful body is trimmed.
            HttpGet request = new HttpGet();

            // 생성한 URL 적용한다.
            request.setURI(new URI(aURL));

            // Execute GET.
            HttpResponse httpResponse = mHttpClient.execute(request);

            // GET 실행결과로부터 받은 내용
            result = EntityUtils.toString(httpResponse.getEntity()).trim();
            
    	}catch (Exception e) {
		 	mHttpClient.getConnectionManager().shutdown();
		}

         
        return result;
    }

    public String write(String aURL, String postParameters) {
        // Always wraps the string with the JSON media type, whatever the shared value is.
        return write(aURL, RequestBody.create(MediaType.parse(BaseConnection.VALUE_TYPE_JSON), postParameters));
    }

}
