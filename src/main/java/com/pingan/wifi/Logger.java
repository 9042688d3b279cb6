/*
 * Static logging front end: each call, if enabled, goes to Logcat with the thread name prefixed.
 * Once setLogWriter has supplied a LogFileWriter, it also goes to the log file as a line of level,
 * tag, time and message. Warnings and errors with a throwable write one file line per stack frame,
 * while Logcat gets the throwable itself. Object helpers log via toString or Gson JSON, and
 * logFormatted uses a per-thread Formatter.
 */
package com.pingan.wifi;

import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;

public final class Logger {

    private static LogFileWriter logWriter;
    /**
     * Passing null turns file output off; Logcat output is unaffected.
     */
    public static final void setLogWriter(LogFileWriter writer) {
        logWriter = writer;
    }

    private static final void writeToWriter(String level,String tag,String msg){
        // Only a time of day is added here; the date comes from the file name LogFileWriter
        // chooses.
        CharSequence sequence = DateFormat.format(
                "kk-mm-ss", System.currentTimeMillis());
        String line = level + ": " + tag + " " + sequence + " " + msg;
        if (logWriter != null) {
            logWriter.write(line);
        }
    }

    /**
     * Public and mutable; false silences Logcat and file output for every method here, though
     * logFormatted still formats its text before logDebug checks.
     */
    public static boolean enabled = true;

    public static final boolean isEnabled() {
        return enabled;
    }

    public static Gson gson = new Gson();

    private static final ThreadLocal<FormatBuffer> formatters = new FormatterThreadLocal();

    public static void debug(String msg) {
        logDebug("WifiSdk", msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, "[" + Thread.currentThread().getName() + "] " + msg);
            writeToWriter("d", tag, "[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    public static void info(String msg) {
        String tag = "WifiSdk";
        if (enabled) {
            Log.i(tag, "[" + Thread.currentThread().getName() + "] " + msg);
            writeToWriter("i", tag, "[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    public static void warn(String msg) {
        logWarning("WifiSdk", msg, null);
    }

    public static void warnThrowable(String msg, Throwable t) {
        logWarning("WifiSdk", msg, t);
    }

    private static void logWarning(String tag, String msg, Throwable t) {
        if (enabled) {
            if (t != null) {
                Log.w(tag, "[" + Thread.currentThread().getName() + "] " + msg, t);
                writeToWriter("w", tag, "[" + Thread.currentThread().getName() + "] " + msg);
                // The file gets only the frames, as class.method file:line, not the throwable's
                // type or message.
                for(StackTraceElement elem:t.getStackTrace()){
                    writeToWriter("w",tag,"\t"+elem.getClassName()+"."+elem.getMethodName()+" "+elem.getFileName()+":"+elem.getLineNumber());
                }
            } else {
                Log.w(tag, "[" + Thread.currentThread().getName() + "] " + msg);
                writeToWriter("w", tag, "[" + Thread.currentThread().getName() + "] " + msg);
            }
        }
    }

    public static void errorThrowable(String msg, Throwable t) {
        logError("WifiSdk", msg, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        if (enabled) {
            if (t != null) {
                Log.e(tag, "[" + Thread.currentThread().getName() + "] " + msg, t);
                writeToWriter("e", tag, "[" + Thread.currentThread().getName() + "] " + msg);
                for(StackTraceElement elem:t.getStackTrace()){
                    writeToWriter("e",tag,"\t"+elem.getClassName()+"."+elem.getMethodName()+" "+elem.getFileName()+":"+elem.getLineNumber());
                }
            } else {
                Log.e(tag, "[" + Thread.currentThread().getName() + "] " + msg);
                writeToWriter("e", tag, "[" + Thread.currentThread().getName() + "] " + msg);
            }
        }
    }

    /**
     * Serializes the object to JSON with the shared Gson; a null object logs the text null.
     */
    public static void debugObject(Object object) {
        if (object != null) {
            logDebug("WifiSdk", gson.toJson(object));
        }
        else{
            logDebug("WifiSdk", "null");
        }
    }

    public static void printObject(Object object) {
        logDebug("WifiSdk", "" + object);
    }

    /**
     * String concatenation makes a null object log as null instead of throwing.
     */
    public static void logDebugObject(String tag, Object object) {
        logDebug(tag, "" + object);
    }

    /**
     * Order matters: the text is read before setLength(0) clears the buffer, and without the clear
     * each call would also log earlier output from the same thread.
     */
    public static void logFormatted(String fmt, Object... args) {
        // per-thread formatter writing into a reusable buffer
        FormatBuffer formatBuffer = Logger.formatters.get();
        formatBuffer.formatter.format(fmt, args);
        String string = formatBuffer.buffer.toString();
        formatBuffer.buffer.setLength(0);
        Logger.logDebug("WifiSdk", string);

    }

}
