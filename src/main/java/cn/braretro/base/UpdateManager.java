/*
 * Holds the shared state of an app update as public fields: context, dialogs, progress bar,
 * progress count, cancel flag and download thread. A handler and a download runnable, both built
 * with this instance, read and write these fields.
 */
package cn.braretro.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import com.pingan.wifi.UpdateManagerHandler;
import com.pingan.wifi.ApkDownloader;

/**
 * 应用程序更新工具包
 */
public final class UpdateManager {

	public interface IUpdateManager {
		void updateListener();
	}
	
	public IUpdateManager listener;

	/* 记录进度条数量 */
	public int progress;
	/* 是否取消更新 */
	public boolean cancelled = false;
	Dialog alertDialog;
	public Dialog downloadDialog;

	public Context context;

	// 进度条
	public ProgressBar progressBar;
	
	public String message = "";

	/**
	 * 下载线程
	 */
	public Thread downloadThread;

	/**
	 * Field initializers run before this body, so the handler and runnable already hold this
	 * instance while context is still null.
	 */
	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 更新UI线程
	 */
	public Handler handler = new UpdateManagerHandler(this);

	/**
	 * 下载进程
	 */
	public Runnable updateRunnable = new ApkDownloader(this);
}
