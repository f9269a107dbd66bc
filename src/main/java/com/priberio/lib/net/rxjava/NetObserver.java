/*
 * Bridges Retrofit's RxJava stream to a NetCallback. onSubscribe passes the Disposable on so the
 * callback can cancel the request. onNext reads the response into text before it chooses between
 * onResponse and onError.
 */
package com.priberio.lib.net.rxjava;

import com.priberio.lib.net.callback.NetCallback;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands the body text of a 2xx response to onResponse; a non-2xx response, an unreadable body and
 * a network error go to onError.
 */
public class NetObserver implements Observer<Response<ResponseBody>> {

    private final NetCallback mNetCallback;

    public NetObserver(NetCallback netCallback) {
        mNetCallback = netCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mNetCallback.onSubscribe(d);
    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        // Because the stream carries a Response wrapper, HTTP error statuses arrive here in onNext
        // rather than in onError, so the status has to be checked by hand.
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            mNetCallback.onError(new HttpException(response));
            return;
        }
        String text;
        try {
            // string() reads the whole body and closes it, so it can be called only once per
            // response.
            text = body.string();
        } catch (IOException e) {
            mNetCallback.onError(e);
            return;
        }
        mNetCallback.onResponse(text);
    }

    @Override
    public void onError(Throwable e) {
        mNetCallback.onError(e);
    }

    /**
     * Nothing is forwarded on completion; the callback's last call is the one made from onNext or
     * onError.
     */
    @Override
    public void onComplete() {
    }
}
