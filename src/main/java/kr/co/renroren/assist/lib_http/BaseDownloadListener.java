/*
 * Download callbacks: start, status text, progress (percent, or -1 when size unknown) and
 * completion with a path, "NO_SPACE" or null.
 */
package kr.co.renroren.assist.lib_http;

/**
 * 파일 다운로드 결과를 리턴받는 리스너.
 */
public interface BaseDownloadListener {

	// 메시지 컨트롤 리스너
	public interface BaseMessageListener {
		public void start();

		public void setMessage(String aMessage);

		public void setProgress(int aProgress);

		public void onCompletedDownload(String aResult);
	}

}
