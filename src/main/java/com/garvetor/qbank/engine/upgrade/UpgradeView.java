/*
 * Callbacks a download flow drives: show, byte progress, finished file, failure.
 */
package com.garvetor.qbank.engine.upgrade;

import java.io.File;

public interface UpgradeView {
    void show();

    void updateProgress(long soFar, long total);

    void onDownloaded(File file);

    void onError();
}
