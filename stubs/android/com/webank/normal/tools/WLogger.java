// Stand-in for WeBank's logger (com.webank.normal.tools.WLogger), which no registry serves: writes to
// android.util.Log.
package com.webank.normal.tools;

import android.util.Log;

public class WLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
