// Stand-in for WeBank's thread helper (com.webank.normal.thread.ThreadOperate), which no registry serves.
package com.webank.normal.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadOperate {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
