/*
 * Stand-in for Google Play services (not the real library): a failed connection, with the
 * activity that resolves it.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Lacks the real class's error code and startResolutionForResult.
 */
public class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
