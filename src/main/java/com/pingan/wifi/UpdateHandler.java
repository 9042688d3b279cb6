/*
 * Runs on the Looper of the thread that built the UpdateDialog and turns download codes into UI
 * changes: 0 means start, 1 progress, 2 finished with the file path in obj, and -1 failure or
 * cancel. Finishing launches the package installer and then cancels the dialog. Through
 * DialogCancelListener, that cancel hands forceUpdate to the callback. With the default
 * ExitOnCancel, a forced update ends the process right after the installer starts.
 */
package com.pingan.wifi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.math.BigDecimal;

final class UpdateHandler extends Handler
{
    final UpdateDialog owner;

    UpdateHandler(UpdateDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Messages are ignored while the handling thread is flagged as interrupted.
        if (!Thread.currentThread().isInterrupted())
        {
            switch (msg.what)
            {
            case 0:
                owner.dialog.show();
                // totalSize is already fixed when download posts code 0.
                owner.progressBar.setMax(owner.totalSize);
                owner.cancelButton.setEnabled(true);
                owner.cancelButton.setText("取消下载");
                break;
            case -1:
                owner.flipper.setDisplayedChild(0);
                owner.sizeTextView.setText("下载失败");
                owner.forceUpdateButton.setText("重新下载");
                break;
            case 1:
                owner.progressBar.setProgress(owner.downloadedSize);
                // This only blocks back-key and outside-touch dismissal while bytes arrive; the
                // close and cancel buttons call cancel() directly.
                owner.dialog.setCancelable(false);
                owner.dialog.setCanceledOnTouchOutside(false);
                BigDecimal decimal = new BigDecimal(owner.downloadedSize / 1024.0 / 1024.0);
                // Converts bytes to megabytes at two decimals; doubleValue drops trailing zeros,
                // so 1572864 and 10485760 bytes show as 1.5M / 10.0M.
                String downloadedSize = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "M";
                decimal = new BigDecimal(owner.totalSize / 1024.0 / 1024.0);
                String totalSize = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "M";
                String size = downloadedSize + " / " + totalSize;
                owner.sizeTextView.setText(size);
                break;
            case 2:
                {
                    File file = new File((String)msg.obj);
                    Intent intent = new Intent();
                    // 跳转到安装界面
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setComponent(new ComponentName(
                        "com.android.packageinstaller",
                        "com.android.packageinstaller.PackageInstallerActivity"));
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    try
                    {
                        owner.context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // The installer has another package name here: any that takes the file does.
                        intent.setComponent(null);
                        owner.context.startActivity(intent);
                    }
                    owner.dialog.cancel();
                }

                break;
            default:
                break;
            }
        }
        super.handleMessage(msg);
    }
}
