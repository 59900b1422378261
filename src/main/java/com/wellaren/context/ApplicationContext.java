/*
 * The process-wide Application that keeps login state: onCreate builds the Retrofit AuthApi once,
 * and a successful sign-in leaves the server's token in auth.token, as the tests check.
 */
package com.wellaren.context;

import android.app.Application;

import com.wellaren.api.AuthApi;
import com.no.cook.recipes.R;

import retrofit.RestAdapter;

/**
 * The application object; holds the signed-in user's token and the login server's API.
 */
public class ApplicationContext extends Application {
    public static final class Auth {
        /**
         * The token the server gave on the last successful login.
         */
        public String token;
        public AuthApi api;
    }

    public final Auth auth = new Auth();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so api is set by the time a screen reads
        // it.
        auth.api = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.auth_api_endpoint))
                .build()
                .create(AuthApi.class);
    }
}
