/*
 * Receives each share's outcome tagged with a channel bit, or with 0 when the dialog is cancelled.
 */
package com.garvetor.socialshare;

public interface ShareListener {

    void onSuccess(int channel);

    void onError(int channel);

    void onCancel(int channel);
}
