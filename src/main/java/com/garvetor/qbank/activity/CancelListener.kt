package com.garvetor.qbank.activity

import com.garvetor.qbank.dialog.ActionCallback
import io.reactivex.disposables.Disposable

internal class CancelListener(private val d: Disposable) : ActionCallback {

    override fun execute() {
        if (!d.isDisposed) {
            d.dispose()
        }
    }
}
