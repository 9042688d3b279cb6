/*
 * Holds a parsed Uri so its path can be read or replaced on its own.
 */
package com.pingan.wifi;

import android.net.Uri;

/**
 * 下载地址：可单独读写其路径（已编码的形式），其余部分不变
 */
final class UrlHolder {

	private Uri uri;

	UrlHolder(String url) {
		uri = Uri.parse(url);
	}

	String getPath() {
		return uri.getEncodedPath();
	}

	void setPath(String path) {
		// Only the encoded path changes; scheme, host, query and fragment are kept.
		uri = uri.buildUpon().encodedPath(path).build();
	}

	@Override
	public String toString() {
		return uri.toString();
	}
}
