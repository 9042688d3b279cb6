/*
 * Runnable that passes its stored url to trackEvent on the activity held by the given
 * HotWebChromeClient.
 */
package com.pingan.wifi;

final class ResourceLoadTask implements Runnable {

	final HotWebChromeClient loader;

	private final String url;

	ResourceLoadTask(final HotWebChromeClient loader, final String url) {
		this.loader = loader;
		this.url = url;
	}

	@SuppressWarnings("static-access")
	@Override
	public final void run() {
		loader.activity.trackEvent(this.url);
	}

}
