/*
 * Robolectric tests that drive the signup, login-help and host-check paths of the auth screens
 * inside a real AuthActivity. show() swaps a screen in synchronously, text and type read and fill
 * views by id, and the tests assert on toasts, visibility, focus and dialogs. Each test sets up
 * its own controller, which the @After method destroys.
 */
package com.wellaren.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.no.cook.recipes.R;
import com.wellaren.activity.auth.AuthActivity;
import com.wellaren.activity.auth.AuthSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest {
    private final ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class);

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * setup() runs the whole start-up, so the activity has already shown its own login screen;
     * commitNow then replaces that screen at once, so its views can be found without idling.
     */
    private AuthActivity show(Fragment screen) {
        AuthActivity activity = controller.setup().get();
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, screen).commitNow();
        return activity;
    }

    /**
     * Casting to TextView also covers EditText and Button; an id that is not on screen throws
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signupScreenOpensFromLoginPrefilledInEmailMode() {
        AuthActivity activity = controller.setup().get();
        // Calls the listener directly instead of tapping, then runs the pending transaction,
        // because commit() in onSignupRequested is asynchronous.
        activity.onSignupRequested();
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.findViewById(R.id.create_account) != null);
        // What back does in Activity.onBackPressed, which Robolectric replaces with finish().
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        // After popping, the login screen is back and still shows the Google button its settings
        // enabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.google_login).getVisibility());

        Bundle settings = new Bundle();
        // EMAIL_LOGIN puts the form in email mode: the username field becomes an email field with
        // an "Email" hint and the separate email field is hidden.
        settings.putBoolean(AuthSettings.EMAIL_LOGIN, true);
        settings.putString(AuthSettings.SIGNUP_SUBMIT_BUTTON_TEXT, "Join");
        show(AuthSignupFragment.newInstance(settings, "ann", "secret1"));
        assertEquals("ann", text(activity, R.id.signup_username_input));
        assertEquals("secret1", text(activity, R.id.signup_password_input));
        assertEquals("Join", text(activity, R.id.create_account));
        assertEquals(View.GONE, activity.findViewById(R.id.signup_email_input).getVisibility());
        assertEquals("Email", ((EditText) activity.findViewById(R.id.signup_username_input)).getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) activity.findViewById(R.id.signup_username_input)).getInputType());

        // With the username field empty in email mode, the first check fails with wording about
        // email.
        type(activity, R.id.signup_username_input, "");
        activity.findViewById(R.id.create_account).performClick();
        assertEquals("Please enter an email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signupValidatesFieldsInOrder() {
        // Default settings, so email mode is off and the separate email field must also be filled.
        AuthActivity activity = show(AuthSignupFragment.newInstance(new Bundle(), "", ""));
        // In each row the third item is the toast that click must show; the first two are the
        // field and the value typed afterwards to clear that error. For example, "abc" gives the
        // 6-character toast on the next click, and "secret1" then passes.
        Object[][] steps = {
                {R.id.signup_username_input, "ann", "Please enter a username"},
                {R.id.signup_password_input, "abc", "Please enter a password"},
                {R.id.signup_password_input, "secret1", "The password must be at least 6 characters long"},
                {R.id.signup_confirm_password_input, "secret2", "Please re-enter your password"},
                {R.id.signup_confirm_password_input, "secret1", "The passwords do not match"},
                {R.id.signup_email_input, "ann@example.com", "Please enter an email"},
                {R.id.signup_name_input, "Ann", "Please enter your name"},
        };
        EditText confirm = activity.findViewById(R.id.signup_confirm_password_input);
        for (Object[] step : steps) {
            activity.findViewById(R.id.create_account).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // On a mismatch the confirm field must take focus with all its text selected, so the
            // selection spans 7 characters for "secret2".
            if (step[2].equals("The passwords do not match")) {
                assertTrue(confirm.isFocused());
                assertEquals(confirm.length(), confirm.getSelectionEnd() - confirm.getSelectionStart());
            }
            type(activity, (Integer) step[0], (String) step[1]);
        }

        // Once every field is valid the click must add no toast, so the count must not change.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.create_account).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void loginHelpNeedsAnEmailThenShowsLoading() {
        AuthActivity activity = show(AuthLoginHelpFragment.newInstance(new Bundle()));
        activity.findViewById(R.id.login_help_submit).performClick();
        assertEquals("Please enter an email", ShadowToast.getTextOfLatestToast());
        // Validation fails before loading starts, so no ProgressDialog may exist yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        type(activity, R.id.login_help_email_input, "ann@example.com");
        activity.findViewById(R.id.login_help_submit).performClick();
        // A valid email reaches the host's onLoadingStart, and its ProgressDialog becomes the
        // latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hostWithoutTheListenersIsRefused() {
        // A plain Activity implements none of the listener interfaces.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment[] screens = {AuthLoginFragment.newInstance(new Bundle()),
                AuthSignupFragment.newInstance(new Bundle(), null, null), AuthLoginHelpFragment.newInstance(new Bundle())};
        for (Fragment screen : screens) {
            try {
                // Each screen must throw IllegalArgumentException while attaching; reaching fail
                // means the screen accepted the host.
                host.getFragmentManager().beginTransaction().add(screen, null).commitNow();
                fail(screen + " attached to a host without its listeners");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
