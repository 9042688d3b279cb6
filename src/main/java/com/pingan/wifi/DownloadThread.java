/*
 * Background thread that downloads the package at the response's VersionAddress from scratch. Any
 * exception, such as an unknown file size, is reported as code -1.
 */
package com.pingan.wifi;

final class DownloadThread extends Thread {
    final UpdateDialog owner;

    private final boolean overwrite;

    DownloadThread(UpdateDialog dialog) {
        owner = dialog;
        overwrite = true;
    }

    @Override
    public final void run() {
        try {
            owner.download(owner.response.body.channelInfo.VersionAddress, overwrite);
        } catch (Exception e) {
            owner.postMessage(-1, null);
        }
    }
}
