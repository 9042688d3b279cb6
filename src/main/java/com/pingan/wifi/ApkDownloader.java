/*
 * Downloads the URL held in the manager's message field into a fixed file in the app's files
 * folder, on a background thread. After each read it writes a percentage to the manager's progress
 * field and sends handler message 1; it sends message 2 at end of stream and -1 on failure. After
 * each written chunk it checks the manager's cancelled flag, which CancelDownloadListener sets,
 * and stops early if it is set.
 */
package com.pingan.wifi;

import cn.braretro.base.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApkDownloader implements Runnable{
	final UpdateManager manager;
	private InputStream input;
	private FileOutputStream output;
	
	public ApkDownloader(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(manager.message);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			input = conn.getInputStream();
			File file = manager.context.getFilesDir();
			if (!file.exists()) {
				file.mkdir();
			}

			// The file name is fixed and FileOutputStream truncates, so each download replaces the
			// previous file.
			String apkPath = file + "/" + "dingkesen" + ".apk";
			File apkFile = new File(apkPath);
			output = new FileOutputStream(apkFile);
			// Only this app writes its own folder; the installer may read the file.
			apkFile.setReadable(true, false);
			int count = 0;
			byte buffer[] = new byte[1024];
			int read;

			while (true) {
				read = input.read(buffer);
				count += Math.max(read, 0);
				// getContentLength returns -1 when the length is unknown, and progress then stays
				// 0; with a known length, 512 of 2048 bytes gives 25.
				manager.progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
				manager.handler.sendEmptyMessage(1);
				// read returns -1 at end of stream; message 1 has already gone out, so the final
				// progress is posted before message 2.
				if (read <= 0) {
					manager.handler.sendEmptyMessage(2);
					break;
				}
				output.write(buffer, 0, read);
				// A cancel exits the loop without sending message 2.
				if (manager.cancelled) {
					break;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(-1);
		} catch (IOException e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(-1);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					
				}finally{
					output=null;
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					
				}finally{
					input=null;
				}
			}
		}
	}

}
