/*
 * Robolectric tests of the login screen and its Google sign-in flow, run against a local login
 * server process that is started once for the class. Tests put a Google account and token into
 * AccountManager and tap the Google button. They then pump the main looper until a toast appears,
 * because the server call runs off the main thread. Assertions cover toast text, the stored server
 * token, whether the activity finishes, and the Google client's pending and connected state.
 */
package com.wellaren.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.no.cook.recipes.R;
import com.wellaren.activity.auth.AuthActivity;
import com.wellaren.activity.auth.AuthSettings;
import com.wellaren.context.ApplicationContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * Tokens are stored under this exact scope, so it must match the scope the login screen asks
     * GoogleAuthUtil for, or getToken finds nothing.
     */
    private static final String SCOPE =
            "audience:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private static Process server;
    private final ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class);

    /** The stand-in login server, on its default port, which R.string.auth_api_endpoint names. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Uses the test JVM's own java binary to launch the server's single source file, with a
        // path relative to the working directory.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/auth-server/AuthServer.java").redirectErrorStream(true).start();
        // Blocks until the server prints its first line; stderr is merged in, so a start-up error
        // is read here and shown in the failed assert.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("server did not start: " + line, line != null && line.contains("listening"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @After
    public void destroy() {
        // Skips a second destroy when a test has already destroyed its activity, as the disconnect
        // check does.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    private static void idleUntilToast() throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds: each round runs queued main-thread work,
        // such as results posted back from the background task, then gives the worker time to run.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Adds the account that Google sign-in will pick; the token, when given, is stored under
     * SCOPE, and without one getToken finds no token.
     */
    private static Account addGoogleAccount(String token) {
        Account account = new Account("ann@example.com", "com.google");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.addAccountExplicitly(account, null, null);
        if (token != null) {
            accounts.setAuthToken(account, SCOPE, token);
        }
        return account;
    }

    private AuthActivity tapGoogle() throws InterruptedException {
        AuthActivity activity = controller.setup().get();
        activity.findViewById(R.id.google_login).performClick();
        idleUntilToast();
        return activity;
    }

    @Test
    public void appOpensOnLoginScreenWithGoogleOnly() {
        Activity activity = controller.setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.google_login).getVisibility());
        // The activity sets only GOOGLE_LOGIN_ENABLED, so the login form and the other providers
        // stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.auth_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.facebook_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.twitter_login).getVisibility());
    }

    @Test
    public void settingsShowLogoAndProvidersButNeverTheLoginForm() {
        Bundle settings = new Bundle();
        settings.putInt(AuthSettings.APP_LOGO, android.R.drawable.star_on);
        // LOGIN_ENABLED is true, yet the form must still be GONE.
        settings.putBoolean(AuthSettings.LOGIN_ENABLED, true);
        settings.putBoolean(AuthSettings.FACEBOOK_LOGIN_ENABLED, true);
        settings.putString(AuthSettings.FACEBOOK_LOGIN_BUTTON_TEXT, "Facebook");
        settings.putBoolean(AuthSettings.TWITTER_LOGIN_ENABLED, true);
        settings.putString(AuthSettings.TWITTER_LOGIN_BUTTON_TEXT, "Twitter");
        settings.putBoolean(AuthSettings.GOOGLE_LOGIN_ENABLED, true);
        settings.putString(AuthSettings.GOOGLE_LOGIN_BUTTON_TEXT, "Google");
        Activity activity = controller.setup().get();
        activity.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, AuthLoginFragment.newInstance(settings)).commitNow();

        assertNotNull(((ImageView) activity.findViewById(R.id.app_logo)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.auth_login).getVisibility());
        int[] buttons = {R.id.facebook_login, R.id.twitter_login, R.id.google_login};
        String[] texts = {"Facebook", "Twitter", "Google"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = activity.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(texts[i], button.getText().toString());
        }
    }

    @Test
    public void googleSignInStoresTheServersTokenAndFinishes() throws Exception {
        addGoogleAccount("id-token");
        AuthActivity activity = tapGoogle();

        assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
        // The server's token is a UUID string: 32 hex digits plus 4 hyphens gives 36 characters.
        assertEquals(36, ((ApplicationContext) activity.getApplication()).auth.token.length());
        assertTrue(activity.isFinishing());

        AuthLoginFragment login = (AuthLoginFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Runs the rest of the lifecycle so the screen's teardown happens, which must leave the
        // Google client disconnected.
        controller.pause().stop().destroy();
        assertFalse(login.mGoogleApiClient.isConnected());
    }

    @Test
    public void refusedOrMissingTokenToastsFailedAndStays() throws Exception {
        addGoogleAccount("");
        AuthActivity activity = tapGoogle();
        // The server's status is toasted first, "failed" is the latest toast, and the activity
        // stays open.
        assertTrue(ShadowToast.showedToast("INVALID_TOKEN"));
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ShadowToast.reset();
        // Removes the token stored above, so getToken throws and this attempt must end with a
        // single "failed" toast and no server status.
        AccountManager.get(activity).invalidateAuthToken("com.google", "");
        activity.findViewById(R.id.google_login).performClick();
        idleUntilToast();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
        // Neither failure may set the application token.
        assertNull(((ApplicationContext) activity.getApplication()).auth.token);
    }

    @Test
    public void accountChosenInResolutionSignsIn() throws Exception {
        AuthActivity activity = controller.setup().get();
        activity.findViewById(R.id.google_login).performClick();
        // With no Google account the connection fails, and the screen starts the account chooser
        // under request code 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        addGoogleAccount("id-token");
        // The activity posts this result on the EventBus; now that an account exists, signing in
        // succeeds.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
        idleUntilToast();
        assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledResolutionClearsPendingSignIn() {
        AuthActivity activity = controller.setup().get();
        activity.findViewById(R.id.google_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AuthLoginFragment login = (AuthLoginFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The tap left a sign-in waiting on the chooser's result.
        assertTrue(login.mGoogleSignInPending);

        // RESULT_CANCELED must clear the waiting sign-in without signing in.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        assertFalse(login.mGoogleSignInPending);
    }
}
