/*
 * Stand-in for Google Play services (not the real library): receives a PendingResult's result.
 */
package com.google.android.gms.common.api;

/**
 * Not generic, unlike the real one.
 */
public interface ResultCallback {
    void onResult(Result result);
}
