// Stand-in for the AMap 2D map's internal error reporter (no served jar has it):
// logs the error with the class and method it came from.
package com.amap.api.col.l2;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error, String className, String methodName) {
        Log.e("ErrorReporter", className + "." + methodName, error);
    }
}
