/*
 * Stand-in for Google Play services (not the real library): a result handed to its callback on
 * the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the real class, not generic and lacks await.
 */
public class PendingResult {
    private final Result result;

    public PendingResult(Result result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
