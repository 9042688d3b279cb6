/*
 * Compares the server's version response with the installed version code. When a newer version is
 * offered, it shows an update dialog whose forced or optional mode comes from the upgrade list.
 * The update button starts a DownloadThread that calls download; download writes the package to
 * local storage and reports through postMessage to UpdateHandler on the thread that built the
 * dialog. The download thread and the UI share totalSize, downloadedSize and the volatile
 * cancelled flag. Every cancel of the dialog goes through DialogCancelListener, which stops the
 * loop and passes forceUpdate to the callback.
 */
package com.pingan.wifi;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pingan.pinganwificore.service.response.CheckVersionResponse;
import com.pingan.pinganwifi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class UpdateDialog
{
    /**
     * Stays null when the constructor returns early; it is set only when a dialog is built.
     */
    AlertDialog dialog;
    ProgressBar progressBar;
    TextView sizeTextView;
    ViewFlipper flipper;
    TextView forceUpdateButton;
    TextView cancelButton;
    /**
     * Replaced on each update click.
     */
    Thread downloadThread;
    CheckVersionResponse response;
    Context context;
    /**
     * Both counts are in bytes, written by the download thread and read by UpdateHandler.
     * totalSize includes any bytes kept from a resumed file.
     */
    int totalSize;
    int downloadedSize;
    /**
     * Volatile because the buttons and the cancel listener set it on the UI thread while the
     * download loop polls it after each chunk.
     */
    volatile boolean cancelled = false;
    private String fileName;
    CancelCallback callback;
    /**
     * The no-argument Handler binds to the Looper of the thread running this constructor, so that
     * thread needs one; all download messages are handled there.
     */
    Handler handler = new UpdateHandler(this);
    /**
     * Set true once the server offers a newer version code, even if no dialog ends up being built.
     */
    public static boolean updateAvailable = false;
    public static boolean dialogShowing = false;
    /**
     * The update stays forced unless the matching upgrade entry says otherwise.
     */
    boolean forceUpdate = true;
    private int seed = 19172439;

    public UpdateDialog(Context context, TextView update, CheckVersionResponse response, CancelCallback callback)
    {
        // ExitOnCancel is installed first and kept when no callback is passed.
        this.callback = new ExitOnCancel(this);
        this.context = context;
        this.response = response;
        if (callback != null)
        {
            this.callback = callback;
        }
        int currentCode = PackageInfoUtils.getVersionCode(context);
        String versionName = PackageInfoUtils.getVersionName(context);
        // For example, installed code 12 against offered code 12 counts as up to date: the label,
        // if given, shows the version name and no dialog is built.
        if (currentCode >= response.body.channelInfo.VersionCode)
        {
            if (update != null)
            {
                update.setText("已是最新版本:" + versionName);
            }
            return;
        }
        updateAvailable = true;
        // forceUpdate comes from the first upgradeList entry whose VersionCode equals the
        // installed code: type 1 means forced and type 0 means optional. If no entry matches, or
        // the list is empty, it stays true.
        for (int i = 0;i < response.body.channelInfo.upgradeList.size();i++ )
        {
            if (response.body.channelInfo.upgradeList.get(i).VersionCode == currentCode)
            {
                UpgradeInfo upgradeinfo = response.body.channelInfo.upgradeList.get(i);
                if (upgradeinfo.UpgradeType == 1)
                {
                    forceUpdate = true;
                    break;
                }
                else if (upgradeinfo.UpgradeType == 0)
                {
                    forceUpdate = false;
                    break;
                }
                else
                {
                    // Any other type on the matching entry leaves the constructor with no dialog
                    // built.
                    return;
                }
            }
            else
            {
                forceUpdate = true;
            }
        }
        Logger.debug("UpDateComp isForceUpdate " + forceUpdate);
        dialog = new AlertDialog.Builder(context).create();
        // The back key cancels the dialog but outside touches do not; both cancel paths end in
        // DialogCancelListener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogCancelListener(this));
        View contentview = View.inflate(context, R.layout.dialog_update, null);
        progressBar = (ProgressBar)contentview.findViewById(R.id.update_progressbar);
        contentview.findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        ((TextView)contentview.findViewById(R.id.update_message)).setText(String.format("更新提示\n\n%s", response.body.channelInfo.VersionLog));
        sizeTextView = (TextView)contentview.findViewById(R.id.update_filesize_textview);
        flipper = ((ViewFlipper)contentview.findViewById(R.id.flipper));
        // Starts on child 0; ForceUpdateClickListener flips to child 1 and a failure message flips
        // back.
        flipper.setDisplayedChild(0);
        forceUpdateButton = ((TextView)contentview.findViewById(R.id.force_update_button));
        forceUpdateButton.setOnClickListener(new ForceUpdateClickListener(this));
        cancelButton = ((TextView)contentview.findViewById(R.id.update_cancel_button));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        dialog.setView(contentview, 0, 0, 0, 0);
        dialog.show();
        dialogShowing = true;
    }

    /**
     * Runs on the download thread. It picks a directory, names the file after the URL's last path
     * segment and streams the body in 1024-byte chunks. It posts code 0 at the start and code 1
     * per chunk, then code 2 with the path, or -1 if cancelled. Size and stream problems throw and
     * are left to the caller.
     */
    public final void download(String url, boolean overwrite) throws MalformedURLException, IOException, IllegalStateException
    {

        // The app-specific external directory comes first; it is dropped when it is missing and
        // its parent is not writable.
        File storageDir = this.context.getExternalFilesDir(null);
        if (storageDir != null)
        {
            if (!storageDir.exists() && storageDir.getParentFile() != null && storageDir.getParentFile().canWrite())
            {
                storageDir.mkdirs();
            }
            else if (!storageDir.exists())
            {
                storageDir = null;
            }
        }
        // Fallback order: the external storage Download folder if writable, else a Download folder
        // under the directory StorageUtils.findLargestWritableDir returns, else the app cache
        // directory.
        if (storageDir == null)
        {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            String storagePath;
            if (!new File(sdcardPath).canWrite())
            {
                String availableRoot = StorageUtils.findLargestWritableDir();
                if (availableRoot != null)
                {
                    storagePath = availableRoot + File.separator + "Download";
                    Logger.debug("项目存储路径采用自动找寻可用存储空间的方式   storageDirectory:" + storagePath);
                }
                else
                {
                    Logger.warn("没有找到可用的存储路径  采用cachedir");
                    storagePath = context.getCacheDir().toString();
                }
            }
            else
            {
                storagePath = sdcardPath + File.separator + "Download";
                Logger.debug("项目存储路径采用sdcard的地址   storageDirectory:" + storagePath);
            }
            storageDir = new File(storagePath);
            if (!storageDir.exists())
            {
                storageDir.mkdirs();
            }
        }
        // Takes the text after the last slash, so a/b/app.apk gives app.apk; a URL without a slash
        // is used whole.
        String filePath = url.substring(url.lastIndexOf("/") + 1);
        fileName = filePath;
        final File file = new File(storageDir.getAbsolutePath() + "/" + filePath);
        // Overwrite starts from an empty file. Otherwise the existing length becomes the resume
        // offset, so a 4096-byte partial file asks for bytes=4096-.
        if (overwrite)
        {
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            downloadedSize = 0;
        }
        else
        {
            downloadedSize = (int)file.length();
        }
        URL uri = new URL(url);
        URLConnection conn = uri.openConnection();
        if (downloadedSize > 0)
        {
            // Asks only for the rest of the partial file.
            conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
        }
        conn.connect();
        InputStream inputStream = conn.getInputStream();
        FileOutputStream outputStream = null;
        try
        {
            if (conn.getHeaderField("Content-Range") == null)
            {
                // The whole file came back, so it replaces the partial one.
                downloadedSize = 0;
            }
            // getContentLength returns -1 when the length is unknown; that value and 0 both abort
            // with a RuntimeException before anything is written.
            totalSize = conn.getContentLength();

            if (totalSize <= 0)
            {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (inputStream == null)
            {
                throw new RuntimeException("stream is null");
            }
            // Adds the resumed part so progress covers the whole file: 4096 bytes kept plus 6000
            // sent gives 10096.
            totalSize += downloadedSize;
            // Appends only when resuming; after the reset above, it truncates the file instead.
            outputStream = new FileOutputStream(file, downloadedSize > 0);

            byte buf[] = new byte[1024];
            int ch = -1;
            // Posted once totalSize is final, so the handler can set the progress maximum.
            postMessage(0, null);
            do
            {
                ch = inputStream.read(buf);
                if (ch == -1)
                {
                    break;
                }
                outputStream.write(buf, 0, ch);
                downloadedSize += ch;
                postMessage(1, null);
            }
            while (!cancelled);

            // Tells a stop on cancel apart from reaching the end of the stream.
            if (cancelled)
            {
                postMessage(-1, null);
            }
            else
            {
                postMessage(2, file.getAbsolutePath());
            }
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception e)
                {
                }
            }
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * Message.obtain reuses a pooled message, and sendMessage queues it for the handler's Looper
     * thread, so the download thread can call this.
     */
    void postMessage(int what, Object obj)
    {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
