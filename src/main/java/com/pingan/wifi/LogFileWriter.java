/*
 * Appends log lines to a per-day text file in a folder on external storage. One lazily built
 * instance opens the file and starts a background HandlerThread. write posts each line as a
 * LogWriteTask to that thread, so lines are written in posting order, off the caller's thread.
 */
package com.pingan.wifi;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogFileWriter {

    private static String strDirName = "/Wifilog/";
    private static String fileName = "WifiSDK.txt";
    BufferedWriter writer;
    private static LogFileWriter instance;
    private Handler handler;
    private HandlerThread thread;

    public static final LogFileWriter getInstance() {
        if (instance == null) {
            instance = new LogFileWriter();
        }
        return instance;
    }

    private LogFileWriter() {
        // The file name is fixed at construction from that day's yyyy-MM-dd- prefix plus
        // WifiSDK.txt, so a process running past midnight keeps writing to the earlier day's file.
        String dateprefix = new SimpleDateFormat("yyyy-MM-dd-").format(new Date());
        thread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
        File rootFolder = Environment.getExternalStorageDirectory();
        File file = new File(rootFolder + strDirName);
        try {
            if (!file.exists()) {
                file.mkdir();
            }
            File log = new File(file, dateprefix + fileName);
            if (!log.exists()) {
                log.createNewFile();
            }
            // Append mode keeps lines from earlier runs on the same day.
            writer = new BufferedWriter(new FileWriter(log, true));
        } catch (IOException e) {
            Log.w(e.getMessage(), e);
            thread.quit();
            // The failure escapes getInstance with instance still null, so the next call tries
            // again with a new thread; this one is ended.
            throw new RuntimeException(e);
        }

    }

    public final void write(String str) {
        handler.post(new LogWriteTask(this, str));
    }
}
