package kr.co.renroren.assist.lib_http;

import android.content.Context;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient that accepts any server certificate and host name.
 */
public class UnsafeOkHttpClient {

	public static OkHttpClient getUnsafeOkHttpClient(Context context) {
		try {
			final X509TrustManager trustAll = new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};

			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[]{ trustAll }, new SecureRandom());

			return new OkHttpClient.Builder()
					.sslSocketFactory(sslContext.getSocketFactory(), trustAll)
					.hostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(String hostname, SSLSession session) {
							return true;
						}
					})
					.connectTimeout(BaseConnection.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
					.readTimeout(BaseConnection.SO_TIMEOUT, TimeUnit.MILLISECONDS)
					.build();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
