/*
 * Shared constants for the connection classes: protocol schemes, method names, body key types,
 * header names, charsets, content types and timeouts. Timeouts are in milliseconds: SECOND is
 * 1000, so CONNECTION_TIMEOUT and SO_TIMEOUT are both 5 × 1000 = 5000 ms. Implementations
 * configure their client through one of the two initClientParam overloads before writing.
 */
package kr.co.renroren.assist.lib_http;

import javax.net.ssl.HttpsURLConnection;

public interface BaseConnection {
	// 웹서버 Connection Type
	public static final String PROTOCOL_TYPE_HTTP = "http";
	public static final String PROTOCOL_TYPE_HTTPS = "https";

	// HTTP프로토콜 방식
	public static final String PROTOCOL_SEND_RULE_GET = "GET";
	public static final String PROTOCOL_SEND_RULE_POST = "POST";
	
	// JSON 으로 데이터를 보낼 key type
	public static final int KEY_TYPE_POST_JSON = 0;
	// XML 로 데이터를 보낼 key type
	public static final int KEY_TYPE_POST_XML = 1;
	// Form 형식으로 데이터를 보낼 key type
	public static final int KEY_TYPE_POST_FORM = 2;

    // Post로 보낼때 encoding 타입
    public static final String DEFAULT_CHARSET_TYPE_NAME = "http.protocol.content-charset";
	// 디폴트 타입 이름
	public static final String DEFAULT_CONTENT_TYPE_NAME = "Content-Type";
    // 디폴트 타입 값 euc-kr
    public static final String DEFAULT_CHARSET_EUCKR = "EUC-KR";
    // 디폴트 타입 값 utf8
    public static final String DEFAULT_CHARSET_UTF8 = "UTF-8";
    // Form (urlencoded)
    public static final String VALUE_TYPE_FORM = "application/x-www-form-urlencoded";
	// JSON
	public static final String VALUE_TYPE_JSON = "application/json";
	//XML
	public static final String VALUE_TYPE_XML = "application/xml";
	
	// 1초 (ms)
	public static final int SECOND=1000; 
		
	// Connection Timeout
	public static final String C_TIMEOUT = "http.connection.timeout";
	// so timeout
	public static final String S_TIMEOUT = "http.socket.timeout";
	// timeout 5초
	public static final int CONNECTION_TIMEOUT = SECOND*5;
	// 5초
	public static final int SO_TIMEOUT = SECOND*5;
	

	/**
	 * Sets up an internally held client; HttpConnection's GET needs this called first.
	 */
	public void initClientParam();
	
	/**
	 * Configures an HttpsURLConnection supplied by the caller.
	 */
	public void initClientParam(HttpsURLConnection aHttpsUrlConnection);
}
