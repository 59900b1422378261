/*
 * Stand-in for Google Play services (not the real library): the person and account name of the
 * client's connected device account.
 */
package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = new Object();
    public static final String SCOPE_PLUS_PROFILE = "profile";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final People PeopleApi = new People();
    public static final Accounts AccountApi = new Accounts();

    private Plus() {
    }

    public static final class People {
        /**
         * Null while the client is not connected.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            Account account = client.getAccount();
            return account == null ? null : new Person(account.name);
        }

        /**
         * Ignores client and pageToken and wraps an empty result, unlike the library, which loads
         * a page of visible people.
         */
        public PendingResult loadVisible(GoogleApiClient client, String pageToken) {
            return new PendingResult(new Result() {
            });
        }
    }

    public static final class Accounts {
        public String getAccountName(GoogleApiClient client) {
            return client.getAccount().name;
        }
    }
}
