/*
 * Filled from the login reply; any field the reply leaves out stays null.
 */
package com.wellaren.data.auth;

/**
 * The server's answer to a login call: "SUCCESS" with a token, or another status.
 */
public class LoginResult {
    public String status;
    public String token;
}
