/*
 * Stand-in for Google Play services (not the real library): connects to the device's first
 * Google account (AccountManager, type "com.google"); with none, the failure's resolution is the
 * account chooser. Callbacks arrive on the main thread.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Keeps only the last callbacks given, whereas the real Builder adds each one to a list.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        /**
         * addApi and addScope both ignore their argument; the real Builder records them and
         * rejects a build with no API.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Account account;

    private GoogleApiClient(Builder builder) {
        context = builder.context.getApplicationContext();
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Account[] accounts = AccountManager.get(context)
                        .getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
                if (accounts.length > 0) {
                    account = accounts[0];
                    callbacks.onConnected(null);
                } else {
                    String[] types = {GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE};
                    PendingIntent chooser = PendingIntent.getActivity(context, 0,
                            AccountManager.newChooseAccountIntent(null, null, types, null, null, null, null),
                            PendingIntent.FLAG_IMMUTABLE);
                    failedListener.onConnectionFailed(new ConnectionResult(chooser));
                }
            }
        });
    }

    public void reconnect() {
        account = null;
        connect();
    }

    /**
     * Drops the account and any connect not yet delivered; no callback follows.
     */
    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    /**
     * The connected account, or null; what Plus reads the person and account name from.
     */
    public Account getAccount() {
        return account;
    }
}
