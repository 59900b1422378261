package com.wellaren.api;

import com.wellaren.data.auth.LoginRequest;
import com.wellaren.data.auth.LoginResult;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The login server's API; ApplicationContext builds it for the endpoint in R.string.auth_api_endpoint.
 */
public interface AuthApi {
    /**
     * Blocks until the server answers, so it must not be called on the main thread.
     */
    @POST("/auth/login")
    LoginResult login(@Body LoginRequest request);
}
