/*
 * Mutable static key names for result, data and code map entries.
 */
package kr.co.renroren.assist.lib_converter.itemkey;

public class Commonkey {
	// 결과값 key
	public static String RESULT = "result";	
	// 데이터값만 따로 key
	public static String DATA = "data";
	// 결과코드 key
	public static String CODE = "code";
	
}
