/*
 * Receives the subscription first, then either the response body text or an error.
 */
package com.priberio.lib.net.callback;

import io.reactivex.disposables.Disposable;

public interface NetCallback {

    void onSubscribe(Disposable disposable);

    /**
     * @param netResult 响应体文本
     */
    void onResponse(String netResult);

    void onError(Throwable e);
}
