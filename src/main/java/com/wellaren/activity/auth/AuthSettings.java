/*
 * Turns the Bundle a host passes to a screen into one options object, reading each key once in
 * fromBundle; screens then read the public fields or the emailLogin accessors. Because the boxed
 * fields are null when a key is absent, null means "not set" and stays distinct from false or 0.
 * emailLogin alone is a primitive and falls back to false.
 */
package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * The auth screens' options, read from the settings bundle that the host passes to each screen's
 * newInstance. A key left out of the bundle leaves its field null.
 */
public class AuthSettings {
    public static final String APP_LOGO = "com.wellaren.auth.APP_LOGO";
    public static final String LOGIN_ENABLED = "com.wellaren.auth.LOGIN_ENABLED";
    public static final String EMAIL_LOGIN = "com.wellaren.auth.EMAIL_LOGIN";
    public static final String LOGIN_BUTTON_TEXT = "com.wellaren.auth.LOGIN_BUTTON_TEXT";
    public static final String SIGNUP_BUTTON_TEXT = "com.wellaren.auth.SIGNUP_BUTTON_TEXT";
    public static final String LOGIN_HELP_TEXT = "com.wellaren.auth.LOGIN_HELP_TEXT";
    public static final String FACEBOOK_LOGIN_ENABLED = "com.wellaren.auth.FACEBOOK_LOGIN_ENABLED";
    public static final String FACEBOOK_LOGIN_BUTTON_TEXT = "com.wellaren.auth.FACEBOOK_LOGIN_BUTTON_TEXT";
    public static final String TWITTER_LOGIN_ENABLED = "com.wellaren.auth.TWITTER_LOGIN_ENABLED";
    public static final String TWITTER_LOGIN_BUTTON_TEXT = "com.wellaren.auth.TWITTER_LOGIN_BUTTON_TEXT";
    public static final String GOOGLE_LOGIN_ENABLED = "com.wellaren.auth.GOOGLE_LOGIN_ENABLED";
    public static final String GOOGLE_LOGIN_BUTTON_TEXT = "com.wellaren.auth.GOOGLE_LOGIN_BUTTON_TEXT";
    public static final String SIGNUP_SUBMIT_BUTTON_TEXT = "com.wellaren.auth.SIGNUP_SUBMIT_BUTTON_TEXT";
    public static final String MIN_PASSWORD_LENGTH = "com.wellaren.auth.MIN_PASSWORD_LENGTH";

    public Integer appLogo;
    public Boolean loginEnabled;
    /**
     * Unlike the other flags this one is primitive, so an absent key reads as false and never as
     * null.
     */
    private boolean emailLogin;
    public CharSequence loginButtonText;
    public CharSequence signupButtonText;
    public CharSequence loginHelpText;
    public Boolean facebookLoginEnabled;
    public CharSequence facebookLoginButtonText;
    public Boolean twitterLoginEnabled;
    public CharSequence twitterLoginButtonText;
    public Boolean googleLoginEnabled;
    public CharSequence googleLoginButtonText;
    public CharSequence signupSubmitButtonText;
    public Integer minPasswordLength;

    public static AuthSettings fromBundle(Bundle bundle, Context context) {
        AuthSettings settings = new AuthSettings();
        // bundle.get returns the boxed value stored under the key, or null; a value of another
        // type, such as a String put under APP_LOGO, makes this cast throw ClassCastException.
        settings.appLogo = (Integer) bundle.get(APP_LOGO);
        settings.loginEnabled = (Boolean) bundle.get(LOGIN_ENABLED);
        // getBoolean returns false when the key is missing or holds a value that is not a boolean.
        settings.emailLogin = bundle.getBoolean(EMAIL_LOGIN);
        // getCharSequence also returns values stored with putString, since String is a
        // CharSequence; the tests set button texts that way.
        settings.loginButtonText = bundle.getCharSequence(LOGIN_BUTTON_TEXT);
        settings.signupButtonText = bundle.getCharSequence(SIGNUP_BUTTON_TEXT);
        settings.loginHelpText = bundle.getCharSequence(LOGIN_HELP_TEXT);
        settings.facebookLoginEnabled = (Boolean) bundle.get(FACEBOOK_LOGIN_ENABLED);
        settings.facebookLoginButtonText = bundle.getCharSequence(FACEBOOK_LOGIN_BUTTON_TEXT);
        settings.twitterLoginEnabled = (Boolean) bundle.get(TWITTER_LOGIN_ENABLED);
        settings.twitterLoginButtonText = bundle.getCharSequence(TWITTER_LOGIN_BUTTON_TEXT);
        settings.googleLoginEnabled = (Boolean) bundle.get(GOOGLE_LOGIN_ENABLED);
        settings.googleLoginButtonText = bundle.getCharSequence(GOOGLE_LOGIN_BUTTON_TEXT);
        settings.signupSubmitButtonText = bundle.getCharSequence(SIGNUP_SUBMIT_BUTTON_TEXT);
        settings.minPasswordLength = (Integer) bundle.get(MIN_PASSWORD_LENGTH);
        return settings;
    }

    public boolean isEmailLogin() {
        return emailLogin;
    }

    public void setEmailLogin(boolean emailLogin) {
        this.emailLogin = emailLogin;
    }

    /**
     * Boxes into the nullable field, so after this call loginEnabled is never null.
     */
    public void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }
}
