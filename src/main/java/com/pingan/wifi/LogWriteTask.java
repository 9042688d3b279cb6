/*
 * Writes one message to the owning LogFileWriter's shared writer on its background thread,
 * followed by a stack trace when throwable is set.
 */
package com.pingan.wifi;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

final class LogWriteTask implements Runnable {

    final LogFileWriter owner;
    private String message;
    private Throwable throwable;

    public LogWriteTask(LogFileWriter owner, String message) {
        this.owner = owner;
        this.message = message;
        throwable = null;
    }

    @Override
    public final void run() {
        try {
            owner.writer.write(message);
            owner.writer.newLine();
            if (throwable != null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                String trace = stringWriter.toString();
                printWriter.close();
                owner.writer.write(trace);
                owner.writer.newLine();
            }
            // Flushing after each message puts every line on disk at once; any failure is logged
            // to Logcat and that message is dropped.
            owner.writer.flush();
        } catch (Exception e) {
            Log.w("WifiSdk", e.getMessage());
        }
    }
}
