/*
 * Handles WebView downloads: it logs the request and passes it to DownloadHelper. A return of -1
 * toasts that the system downloader is missing or disabled. Any exception is logged and toasts a
 * download failure.
 */
package com.pingan.wifi;

import android.webkit.DownloadListener;

import com.pingan.pinganwifi.hot.HotActivity;

public final class HotDownloadListener implements DownloadListener {

	final HotActivity activity;

	private HotDownloadListener(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimeType, long contentLength) {
		Logger.info("onDownloadStart url:" + url + ",contentDisposition:"
				+ contentDisposition + ",mimetype:" + mimeType
				+ ",contentLength:" + contentLength);
		try {
			// Only a result of -1 is treated specially; any other value is just logged.
			long r = DownloadHelper.enqueueDownload(
					this.activity.getApplication(), url, userAgent, mimeType);
			Logger.info("download r:" + r);
			if (r == -1) {
				this.activity.toast("系统下载器被卸载或停用");
			}
		} catch (Exception e) {
			Logger.errorThrowable(e.getMessage(), e);
			this.activity.toast("下载失败");
		}
	}

	public HotDownloadListener(HotActivity activity, byte flag) {
		this(activity);
	}
}
