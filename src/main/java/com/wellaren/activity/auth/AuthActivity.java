/*
 * Hosts the auth screens in the activity's content view, starting on a login screen whose settings
 * enable only Google sign-in. Screens call back through the listener interfaces to switch screens
 * or ask for a loading indicator. Every activity result is posted on the default EventBus, where
 * subscribers pick it up.
 */
package com.wellaren.activity.auth;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.wellaren.auth.AuthLoginFragment;
import com.wellaren.auth.AuthLoginHelpFragment;
import com.wellaren.auth.AuthSignupFragment;
import com.wellaren.data.ActivityResultEvent;

import de.greenrobot.event.EventBus;

/**
 * The launcher activity: hosts the auth screens, starting with the login screen.
 */
public class AuthActivity extends Activity implements AuthLoginFragment.AuthLoginFragmentListener,
        AuthLoginHelpFragment.AuthLoginHelpListener, AuthLoginSuccessListener, AuthLoadingListener {
    /**
     * The settings every screen is created with.
     */
    private final Bundle settings = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this key is set, so every screen reads the other options as absent, and the login
        // screen shows just the Google button.
        settings.putBoolean(AuthSettings.GOOGLE_LOGIN_ENABLED, true);

        // After a restart the fragment manager brings back the screen that was shown.
        if (savedInstanceState == null) {
            show(AuthLoginFragment.newInstance(settings));
        }
    }

    /**
     * Replaces the current screen without adding a back-stack entry, so pressing back on the new
     * screen leaves the activity.
     */
    private void show(Fragment screen) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, screen).commit();
    }

    @Override
    public void onLoginRequested(String username, String password) {
    }

    @Override
    public void onSignupRequested() {
        // Unlike show, this pushes onto the back stack, so back returns to the login screen; no
        // prefilled name or password is passed.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, AuthSignupFragment.newInstance(settings, null, null))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onLoginHelpSuccess() {
        show(AuthLoginFragment.newInstance(settings));
    }

    @Override
    public void onLoadingStart() {
        // The arguments make the dialog indeterminate and let back cancel it.
        ProgressDialog.show(this, null, null, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The event carries only the two codes and drops the result Intent; it is posted for every
        // result, whatever the request code.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode));
    }
}
