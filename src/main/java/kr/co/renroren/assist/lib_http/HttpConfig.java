/*
 * Process-wide mutable defaults and the method codes ConnectionProcess switches on;
 * DEFAULT_HTTP_VALUE_TYPE is rewritten before requests, so it holds the last value set.
 */
package kr.co.renroren.assist.lib_http;

public class HttpConfig {
    /*기본 Charset 타입*/
    public static String DEFAULT_CHARSET = "UTF-8";
    /*기본 전송 값 타입*/
    public static String DEFAULT_HTTP_VALUE_TYPE = BaseConnection.VALUE_TYPE_JSON;
    /*기본 전송 메소드*/
    public static String DEFAULT_HTTP_METHOD = BaseConnection.PROTOCOL_SEND_RULE_POST;

    /**
     * HTTP 통신 방법
     * GET , POST(json) , POST(form)
     * */
    public static final int HTTP_GET = 0;
    public static final int HTTP_POST = 1;
    public static final int HTTP_POST_FORM = 2;
}
