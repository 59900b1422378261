/*
 * Shows the signup screen, prefilled with a username and password, and validates the form when the
 * create-account button is tapped. newInstance copies the config bundle and adds the two
 * credentials under fixed keys. onCreateView reads those keys back, along with AuthSettings, which
 * sets the minimum password length and whether the username field doubles as the email. onClick
 * runs an ordered chain of checks and shows a toast only for the first one that fails. The host
 * activity must implement the login-success and loading listeners.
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

import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthLoginSuccessListener;
import com.wellaren.activity.auth.AuthSettings;
import com.no.cook.recipes.R;

/**
 * Fragment for the user signup screen.
 */
public final class AuthSignupFragment extends AuthBaseFragment implements View.OnClickListener {
    public static AuthSignupFragment newInstance(Bundle configOptions, String username, String password) {
        AuthSignupFragment frag = new AuthSignupFragment();

        // The copy keeps the caller's configOptions bundle free of the two added credential keys.
        Bundle args = new Bundle(configOptions);
        args.putString("com.parse.ui.AuthSignupFragment.USERNAME", username);
        args.putString("com.parse.ui.AuthSignupFragment.PASSWORD", password);

        frag.setArguments(args);
        return frag;
    }

    // The authentication settings, and options for what features to be enabled, and placeholder text
    // to be displayed (regardless of if the features are enabled or not).
    private AuthSettings authSettings;

    // The minimum length a password is allowed to be.
    private int minPasswordLength;

    // The input fields.
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText emailInput;
    private EditText nameInput;

    // The signup button.
    private Button createAccountButton;

    private AuthLoginSuccessListener loginSuccessListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle args = getArguments();
        authSettings = AuthSettings.fromBundle(args, getActivity());

        // The default of 6 applies only when the settings give no minimum; a setting of 8, for
        // example, replaces it.
        minPasswordLength = 6;
        if (authSettings.minPasswordLength != null) {
            minPasswordLength = authSettings.minPasswordLength;
        }

        // These use the same keys that newInstance writes; they can be null if the arguments were
        // built some other way.
        String username = args.getString("com.parse.ui.AuthSignupFragment.USERNAME");
        String password = args.getString("com.parse.ui.AuthSignupFragment.PASSWORD");

        View v = inflater.inflate(R.layout.auth_signup_fragment, parent, false);

        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
        usernameInput = (EditText) v.findViewById(R.id.signup_username_input);
        passwordInput = (EditText) v.findViewById(R.id.signup_password_input);
        confirmPasswordInput = (EditText) v.findViewById(R.id.signup_confirm_password_input);
        emailInput = (EditText) v.findViewById(R.id.signup_email_input);
        nameInput = (EditText) v.findViewById(R.id.signup_name_input);
        createAccountButton = (Button) v.findViewById(R.id.create_account);

        usernameInput.setText(username);
        passwordInput.setText(password);

        if ((appLogo != null) && (authSettings.appLogo != null)) {
            appLogo.setImageResource(authSettings.appLogo);
        }

        // In email-login mode the username field holds the email, so the separate email field is
        // hidden when the layout has one. onClick then reads the email from the username field.
        if (authSettings.isEmailLogin()) {
            usernameInput.setHint(R.string.auth_email_input_hint);
            usernameInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            if (emailInput != null) {
                emailInput.setVisibility(View.GONE);
            }
        }

        if (authSettings.signupSubmitButtonText != null) {
            createAccountButton.setText(authSettings.signupSubmitButtonText);
        }
        createAccountButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each listener check throws IllegalArgumentException when the activity lacks that
        // interface, and the success listener is checked first.
        if (activity instanceof AuthLoginSuccessListener) {
            loginSuccessListener = (AuthLoginSuccessListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoginSuccessListener");
        }

        if (activity instanceof AuthLoadingListener) {
            loadingListener = (AuthLoadingListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
        }
    }

    @Override
    public void onClick(View v) {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // These stay null when their fields are absent, which makes the matching checks below
        // skip; an empty string fails those checks instead.
        String email = null;
        String displayName = null;

        if (authSettings.isEmailLogin()) {
            email = usernameInput.getText().toString();
        } else if (emailInput != null) {
            email = emailInput.getText().toString();
        }

        if (nameInput != null) {
            displayName = nameInput.getText().toString();
        }

        // The checks stop at the first failure. For example, an empty username with a 3-character
        // password shows only the username or email toast.
        if (username.length() == 0) {
            if (authSettings.isEmailLogin()) {
                showToast(R.string.auth_no_email_toast);
            } else {
                showToast(R.string.auth_no_username_toast);
            }
        } else if (password.length() == 0) {
            showToast(R.string.auth_no_password_toast);
        } else if (password.length() < minPasswordLength) {
            // The quantity string chooses its plural form by minPasswordLength and also inserts
            // that number; with a minimum of 6, a 4-character password shows the message built for
            // 6.
            showToast(getResources().getQuantityString(R.plurals.auth_password_too_short_toast, minPasswordLength, minPasswordLength));
        } else if (confirmPassword.length() == 0) {
            showToast(R.string.auth_reenter_password_toast);
        } else if (!password.equals(confirmPassword)) {
            showToast(R.string.auth_mismatch_confirm_password_toast);
            // The confirm text is selected and focused, so the user's next keystrokes replace the
            // mismatched entry.
            confirmPasswordInput.selectAll();
            confirmPasswordInput.requestFocus();
        } else if ((email != null) && (email.length() == 0)) {
            showToast(R.string.auth_no_email_toast);
        } else if ((displayName != null) && (displayName.length() == 0)) {
            showToast(R.string.auth_no_name_toast);
        }
    }

}
