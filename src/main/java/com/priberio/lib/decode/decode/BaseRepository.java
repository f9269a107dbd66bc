package com.priberio.lib.decode.decode;

import io.reactivex.b.a_2;
import io.reactivex.b.b_2;

public class BaseRepository {

    private a_2 mCompositeDisposable;

    public void addDisposable(b_2 disposable) {
        // Created on the first add, so unDisposable before any add does nothing.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new a_2();
        }
        mCompositeDisposable.a(disposable);
    }

    public void unDisposable() {
        if (mCompositeDisposable != null && mCompositeDisposable.b()) {
            mCompositeDisposable.c();
        }
    }
}
