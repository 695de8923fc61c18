/*
 * Static logging helpers that tag each message with the calling file, method and line, plus a
 * debug dump of text into a file. Every method first asks isEnabled, and with the values in
 * AppConfig that returns false, so nothing is logged or written. When enabled, each call stores
 * its caller in shared static fields and then formats from them, so those fields always describe
 * the most recent call.
 */
package com.garvetor.qbank.util;

import android.content.Context;
import android.util.Log;

import com.garvetor.qbank.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {

    private Logger() {}

    static String fileName;
    static String methodName;
    static int lineNumber;

    public static boolean isEnabled() {
        return !AppConfig.ENABLED &&  AppConfig.DEBUG;
    }

    private static String formatMessage(String message) {
        // Produces [method:line]message; the file name is used as the log tag instead.
        return "[" +
                methodName +
                ":" +
                lineNumber +
                "]" +
                message;
    }

    private static void updateCallerInfo(StackTraceElement[] elements) {
        // Index 0 of a trace made inside a logging method is that method itself, so index 1 is its
        // caller; this holds only while those methods create the Throwable themselves.
        fileName = elements[1].getFileName();
        methodName = elements[1].getMethodName();
        lineNumber = elements[1].getLineNumber();
    }

    public static void error(String log) {
        if (isEnabled()) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.e(fileName, formatMessage(log));
        }
    }

    public static void info(String log) {
        if (isEnabled()) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.i(fileName, formatMessage(log));
        }
    }

    public static void debug(String log) {
        if (isEnabled()) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.d(fileName, formatMessage(log));
        }
    }

    public static void verbose(String log) {
        if (isEnabled()) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.v(fileName, formatMessage(log));
        }
    }

    public static void warn(String log) {
        if (isEnabled()) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.w(fileName, formatMessage(log));
        }
    }

    public static void wtf(String log) {
        if (isEnabled()) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.wtf(fileName, formatMessage(log));
        }
    }

    public static void writeToFile(String title, String msg, Context context) {
        if (isEnabled()) {
            updateCallerInfo(new Throwable().getStackTrace());

            // Files go to a DebugLog folder under the app's external cache directory, one file per
            // title.
            File folder = new File(context.getExternalCacheDir(), "/DebugLog/");
            Log.e(fileName, formatMessage(folder.getAbsolutePath() + File.separator + title));
            if (folder.exists() || folder.mkdirs()) {
                File logFile = new File(folder, title + ".txt");
                FileWriter writer = null;
                try {
                    if (!logFile.exists() && !logFile.createNewFile()) {
                        return;
                    }

                    // Append is false, so each call replaces the file's earlier content.
                    writer = new FileWriter(logFile, false);
                    writer.write(msg);
                    writer.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the writer is released even when writing fails.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
