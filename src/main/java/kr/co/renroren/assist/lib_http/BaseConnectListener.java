/*
 * Callbacks for an API request: start, status text, and completion with the parsed BaseMessage, or
 * null when parsing throws.
 */
package kr.co.renroren.assist.lib_http;

import kr.co.renroren.assist.lib_converter.base.BaseMessage;

public interface BaseConnectListener {

	// 메시지 컨트롤 리스너
	public interface BaseMessageListener {
		public void start();

		public void setMessage(String aMessage);

		public void completedConnection(BaseMessage aBaseMessage);
	}


}
