/*
 * Stand-in for Google Play services (not the real library): tokens come from the device's
 * AccountManager, which holds them per account and scope.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * The account's token for the scope; GoogleAuthException when it has none.
     */
    public static String getToken(Context context, Account account, String scope)
            throws IOException, GoogleAuthException {
        // Only peeks at AccountManager; the real getToken asks Play services and refuses the main
        // thread.
        String token = AccountManager.get(context).peekAuthToken(account, scope);
        if (token == null) {
            throw new GoogleAuthException("No token for " + account.name + " and " + scope);
        }
        return token;
    }
}
