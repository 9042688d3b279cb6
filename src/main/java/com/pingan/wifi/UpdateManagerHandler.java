/*
 * Turns download messages into UI actions: 1 redraws the progress bar from manager.progress, 2
 * opens the downloaded apk for install, and -1 closes the download dialog; other codes are
 * ignored.
 */
package com.pingan.wifi;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.braretro.base.UpdateManager;

import java.io.File;

public final class UpdateManagerHandler extends Handler {
	final UpdateManager manager;
	
	public UpdateManagerHandler(UpdateManager manager){
		this.manager=manager;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			manager.progressBar.setProgress(manager.progress);
			break;
		case 2: {
			// 下载完成，安装apk
			File apkFile = new File(manager.context.getFilesDir(), "dingkesen.apk");
			// If the file is missing, nothing happens and no error is reported.
			if (apkFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
						"application/vnd.android.package-archive");
				manager.context.startActivity(intent);
			}
			break;
		}
		case -1:
			// 下载失败
			manager.downloadDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
