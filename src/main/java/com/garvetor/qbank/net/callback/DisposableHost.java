/*
 * Lets an observer hand its subscription's Disposable to an owner that collects them.
 */
package com.garvetor.qbank.net.callback;

import io.reactivex.disposables.Disposable;

public interface DisposableHost {
    void addDisposable(Disposable d);
}
