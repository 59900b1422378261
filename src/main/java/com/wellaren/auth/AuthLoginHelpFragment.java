/*
 * Shows the login-help screen and handles its single submit button. onCreateView rebuilds
 * AuthSettings from the fragment arguments, applies the optional logo and makes the fragment the
 * button's click listener. onAttach requires the host activity to implement both the loading and
 * help listeners. onClick branches on emailSent: before it is set, a tap checks that the email
 * field is non-empty and calls loadingStart; once it is set, a tap hands control to the activity's
 * success callback.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthSettings;
import com.no.cook.recipes.R;

/**
 * Fragment for the user login help screen.
 */
public final class AuthLoginHelpFragment extends AuthBaseFragment implements View.OnClickListener {
        /**
         * The config bundle becomes the fragment arguments, which is where onCreateView later
         * reads the AuthSettings from.
         */
        public static AuthLoginHelpFragment newInstance(Bundle configOptions) {
        AuthLoginHelpFragment loginHelpFragment = new AuthLoginHelpFragment();
        loginHelpFragment.setArguments(configOptions);
        return loginHelpFragment;
    }

    public interface AuthLoginHelpListener {
        /**
         * Executed if the password reset was successful.
         */
        void onLoginHelpSuccess();
    }

    private AuthLoginHelpListener helpListener;

    // The authentication settings, and options for what features to be enabled, and placeholder text
    // to be displayed (regardless of if the features are enabled or not).
    private AuthSettings authSettings;

    // The input fields.
    private TextView instructionsText;
    private EditText emailInput;

    // The submit button.
    private Button submitButton;

    /**
     * Chooses which branch onClick takes: false means a tap validates the email, and true means a
     * tap ends the help flow through helpListener.
     */
    private boolean emailSent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        authSettings = AuthSettings.fromBundle(getArguments(), getActivity());

        View v = inflater.inflate(R.layout.auth_login_help_fragment, parent, false);

        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);

        // Set up the input and buttons
        instructionsText = (TextView) v.findViewById(R.id.login_help_instructions);
        emailInput = (EditText) v.findViewById(R.id.login_help_email_input);
        submitButton = (Button) v.findViewById(R.id.login_help_submit);

        // First set the logo if one was provided
        if ((appLogo != null) && (authSettings.appLogo != null)) {
            appLogo.setImageResource(authSettings.appLogo);
        }

        // There is no null check here, so the layout must contain login_help_submit; otherwise
        // this line throws NullPointerException.
        submitButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each check throws IllegalArgumentException on the first interface the activity lacks, so
        // attaching to such an activity fails at once.
        if (activity instanceof AuthLoadingListener) {
            loadingListener = (AuthLoadingListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
        }

        if (activity instanceof AuthLoginHelpListener) {
            helpListener = (AuthLoginHelpListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoginHelpSuccessListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (!emailSent) {
            String email = emailInput.getText().toString();
            // Only an empty field is rejected; text of spaces has a length above zero and passes
            // to loadingStart.
            if (email.length() == 0) {
                showToast(R.string.auth_no_email_toast);
            } else {
                loadingStart();
            }
        } else {
            helpListener.onLoginHelpSuccess();
        }
    }
}
