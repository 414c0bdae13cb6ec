/*
 * Holds the parsed auth reply: an int result code, its message, and the AuthData block, which
 * stays null when the reply had no data, as ConverterTest shows for the nested error shape.
 */
package kr.co.renroren.assist.lib_converter.entry;

import kr.co.renroren.assist.lib_converter.base.BaseMessage;

/**
 * Auth response: the result code and message, and the data block when the response had one.
 */
public class AuthEntry implements BaseMessage {

	private int resultCode;
	private String resultMsg;
	private AuthData data;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public AuthData getData() {
		return data;
	}

	public void setData(AuthData data) {
		this.data = data;
	}
}
