package com.wellaren.activity.auth;

/**
 * Implemented by the activity that hosts the auth screens, which demand it in onAttach.
 */
public interface AuthLoginSuccessListener {
}
