/*
 * Collects RxJava disposables in one CompositeDisposable, created on the first add, and disposes
 * all of them together in unDisposable.
 */
package com.priberio.lib.decode.decode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseRepository {

    private CompositeDisposable mCompositeDisposable;

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * The disposed composite is kept, not replaced, so RxJava disposes any later addDisposable
     * argument right away.
     */
    public void unDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }
}
