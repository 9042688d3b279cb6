/*
 * Runs when the update prompt is confirmed. It dismisses the prompt, shows a download dialog
 * holding a horizontal progress bar, and starts the manager's update runnable on a new thread. The
 * bar, dialog and thread are stored on the manager, and the dialog's negative button uses
 * CancelDownloadListener.
 */
package com.pingan.wifi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.braretro.base.UpdateManager;

public final class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener{
	final UpdateManager manager;
	
	public UpdateConfirmListener(UpdateManager manager){
		this.manager=manager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setTitle("下载");
		manager.progressBar = new ProgressBar(manager.context, null,
				android.R.attr.progressBarStyleHorizontal);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		manager.progressBar.setLayoutParams(lp);
		builder.setView(manager.progressBar);
		builder.setNegativeButton("取消", new CancelDownloadListener(manager));
		manager.downloadDialog = builder.create();
		manager.downloadDialog.show();

		// The bar and dialog are assigned before Thread.start, so the runnable sees them once it
		// runs.
		manager.downloadThread = new Thread(manager.updateRunnable);
		manager.downloadThread.start();
	}

}
