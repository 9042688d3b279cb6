package com.pingan.wifi;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes one line to the owner's file on the owner's handler thread.
 */
final class LogWriteTask implements Runnable {

    final LogFileWriter owner;
    private String message;
    private Throwable throwable;

    public LogWriteTask(LogFileWriter calllog, String s) {
        owner = calllog;
        message = s;
        throwable = null;
    }

    @Override
    public final void run() {
        try {
            String s = message;
            Throwable throwable1 = throwable;
            owner.writer.write(s);
            owner.writer.newLine();
            if (throwable1 != null) {
                StringWriter stringwriter = new StringWriter();
                PrintWriter printwriter = new PrintWriter(stringwriter);
                throwable1.printStackTrace(printwriter);
                String s1 = stringwriter.toString();
                printwriter.close();
                owner.writer.write(s1);
                owner.writer.newLine();
            }
            // Flushed after every line so the file stays current if the process dies.
            owner.writer.flush();
        } catch (Exception e) {
            // Errors are only logged, so the handler thread keeps processing later lines.
            Log.w("WifiSdk", e.getMessage());
        }
        return;
    }
}
