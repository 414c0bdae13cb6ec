/*
 * Fixed string codes: one for success, three for failure cases (unknown MAC address, empty result,
 * DB error), and four codes naming APK types.
 */
package kr.co.renroren.assist.lib_converter.itemkey;

public class ResultCode {
	// 성공시 코드값.
	public static final String RESULT_CODE_SUCCESS = "1000";
	
	// 실패시 인입 MacAddr을 디비에서 찾지못한경우.
	public static final String RESULT_CODE_FAIL_UNDEFINED_MACADDR = "2001";
	// 실패시 인입 MacAddr을 디비에서 찾지는 했으나 결과가 없을경우.(비어있는경우)
	public static final String RESULT_CODE_FAIL_RESULTS_NO_VALUE = "3001";
	// 실패시 DB Error 가 난경우.
	public static final String RESULT_CODE_FAIL_DB_ERROR = "9000";
	
	// APK 유형 code 
	public static final String APK_TYPE_AP001 = "AP001";		// 메인
	public static final String APK_TYPE_AP002 = "AP002";		// 리모컨
	public static final String APK_TYPE_AP009 = "AP009";		// 	어씨스트 APP
	public static final String APK_TYPE_AP010 = "AP010";		// 	셋탑관리꾼 APK
	
}
