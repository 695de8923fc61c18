/*
 * Adapts an Rx subscription to an ActionCallback, so running the callback disposes the
 * subscription unless it is already disposed.
 */
package com.garvetor.qbank.activity

import com.garvetor.qbank.dialog.ActionCallback
import io.reactivex.disposables.Disposable

internal class CancelListener(private val disposable: Disposable) : ActionCallback {

    override fun execute() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
