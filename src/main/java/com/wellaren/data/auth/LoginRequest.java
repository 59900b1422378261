/*
 * Plain data that Retrofit serializes as the body of AuthApi.login; fields left unset stay null.
 */
package com.wellaren.data.auth;

import java.util.UUID;

/**
 * Body of a login call to the server.
 */
public class LoginRequest {
    public UUID uuid;
    public String provider;
    public String idToken;
    public String displayName;
    public String accountName;
    public String clientId;
}
