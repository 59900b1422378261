/*
 * Stand-in for Google Play services (not the real library): thrown when no token can be had.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
