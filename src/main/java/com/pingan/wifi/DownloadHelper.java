/*
 * Queues a file download with the system DownloadManager after percent-encoding square brackets in
 * the URL path, and returns the download id, or -1 if enqueueing throws.
 */
package com.pingan.wifi;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

public final class DownloadHelper {
    public static long enqueueDownload(Context context, String url, String userAgent, String mimeType) {
        UrlHolder urlHolder = new UrlHolder(url);
        String src = urlHolder.getPath();
        char[] chars = src.toCharArray();

        boolean modified = false;
        // This first pass only detects brackets, so a path without them is left untouched.
        for (char c : chars) {
            if (c == '[' || c == ']') {
                modified = true;
                break;
            }
        }
        // Percent-encode square brackets, which the download manager rejects
        if (modified) {
            StringBuilder sb = new StringBuilder("");
            for (char c : chars) {
                if (c == '[' || c == ']') {
                    sb.append('%');
                    // Integer.toHexString gives lowercase hex of the char code: '[' (0x5B) becomes
                    // %5b and ']' (0x5D) becomes %5d.
                    sb.append(Integer.toHexString(c));
                } else {
                    sb.append(c);
                }
            }
            src = sb.toString();
        }

        urlHolder.setPath(src);


        Uri srcUri = Uri.parse(urlHolder.toString());
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        // Restricted to Wi-Fi and no roaming, so the download does not run over mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setMimeType(mimeType);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        // The cookie is looked up with the original url, not the escaped one.
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);

        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Stays -1 when enqueue throws, which tells the caller that nothing was queued.
        long id = -1;
        try {
            id = downloadManager.enqueue(request);
        } catch (Exception e) {
            Logger.errorThrowable(e.getMessage(), e);
        }
        return id;
    }
}
