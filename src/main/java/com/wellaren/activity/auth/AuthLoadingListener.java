package com.wellaren.activity.auth;

/**
 * Implemented by the activity that hosts the auth screens.
 */
public interface AuthLoadingListener {
    /**
     * Shows the loading indicator while a request is in flight.
     */
    void onLoadingStart();
}
