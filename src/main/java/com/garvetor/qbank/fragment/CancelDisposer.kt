/*
 * Adapts an Rx Disposable to ActionCallback, so running the action disposes it once.
 */
package com.garvetor.qbank.fragment

import com.garvetor.qbank.dialog.ActionCallback

import io.reactivex.disposables.Disposable

internal class CancelDisposer(private val disposable: Disposable) : ActionCallback {

    override fun execute() {
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
