package com.wellaren.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthLoginSuccessListener;
import com.wellaren.activity.auth.AuthSettings;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.ActivityResultEvent;
import com.wellaren.data.auth.LoginRequest;
import com.wellaren.data.auth.LoginResult;
import com.wellaren.task.BackgroundTask;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.no.cook.recipes.R;

import java.io.IOException;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * Fragment for the user login screen.
 */

public final class AuthLoginFragment extends AuthBaseFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {
    /**
     * Use this factory so the settings bundle is kept as fragment arguments, which onCreateView
     * reads back on every view creation.
     */
    public static AuthLoginFragment newInstance(Bundle configOptions) {
        AuthLoginFragment loginFragment = new AuthLoginFragment();
        loginFragment.setArguments(configOptions);
        return loginFragment;
    }

    /**
     * The host activity must implement this; onAttach throws otherwise.
     */
    public interface AuthLoginFragmentListener {
        /**
         * Allows the parent Activity to perform custom login functionality for users and kick off
         * the login request.
         *
         * @param username The username of the user logging in.
         * @param password The password of the user logging in.
         */
        void onLoginRequested(String username, String password);

        /**
         * Allows the parent Activity to switch to the signup mode UI.
         */
        void onSignupRequested();
    }

    /**
     * Set in onAttach, which throws before returning if the activity lacks this interface, so
     * click handlers can use it without a null check.
     */
    AuthLoginFragmentListener loginListener;
    private AuthLoginSuccessListener loginSuccessListener;

    // The authentication settings, and options for what features to be enabled, and placeholder text
    // to be displayed (regardless of if the features are enabled or not).
    AuthSettings authSettings;

    // The input fields.
    EditText usernameInput;
    EditText passwordInput;

    // The username/password login layout.

    private View loginForm;

    private TextView helpButton;
    private Button loginButton;
    private Button signupButton;

    private Button facebookButton;

    private Button twitterButton;

    private Button googleButton;


    /**
     * Built in onCreate but connected only from the Google button, a suspension, or a failed
     * resolution attempt.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution activity is in flight, so a second failure callback does not launch
     * another one.
     */
    private boolean mResolvingConnection;
    /**
     * Set when the Google button is tapped; cleared when a failure has no resolution, or when a
     * resolution comes back with a result other than RESULT_OK.
     */
    boolean mGoogleSignInPending;
    private ApplicationContext applicationContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object must be an ApplicationContext, or this cast throws
        // ClassCastException.
        applicationContext = (ApplicationContext)getActivity().getApplicationContext();

        // getCurrentPerson and getAccountName in GoogleLoginTask need this client connected with
        // the Plus API and these scopes.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

        // Register for activity result events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        authSettings = AuthSettings.fromBundle(getArguments(), getActivity());

        // These run after the bundle is read, so they take precedence over the arguments for email
        // login and the username/password form.
        authSettings.setEmailLogin(false);
        authSettings.setLoginEnabled(false);

        View v = inflater.inflate(R.layout.auth_login_fragment, parent, false);

        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);

        // Set up the input and buttons
        loginForm = v.findViewById(R.id.auth_login);
        usernameInput = (EditText) v.findViewById(R.id.login_username_input);
        passwordInput = (EditText) v.findViewById(R.id.login_password_input);
        helpButton = (Button) v.findViewById(R.id.auth_login_help);
        loginButton = (Button) v.findViewById(R.id.auth_login_button);
        signupButton = (Button) v.findViewById(R.id.auth_signup_button);

        // Set up the social login buttons
        facebookButton = (Button) v.findViewById(R.id.facebook_login);
        twitterButton = (Button) v.findViewById(R.id.twitter_login);

        googleButton = (Button) v.findViewById(R.id.google_login);

        // First set the logo if one was provided
        if ((appLogo != null) && (authSettings.appLogo != null)) {
            appLogo.setImageResource(authSettings.appLogo);
        }

        // Check if the email/username login feature is enabled and that the required views exist
        boolean isEmailLoginEnabled = authSettings.loginEnabled != null ? authSettings.loginEnabled : false;
        // A null flag counts as disabled; the same rule applies to each social provider below.
        if (isEmailLoginEnabled) {
            if (usernameInput == null) {
                getString(R.string.auth_login_warning_layout_missing_username_field);
            }
            if (passwordInput == null) {
                getString(R.string.auth_login_warning_layout_missing_password_field);
            }
            if (loginButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_button);
            }
            if (signupButton == null) {
                getString(R.string.auth_login_warning_layout_missing_signup_button);
            }
            if (helpButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_help_button);
            }

            // If any of the views needed for username/password login are missing, then disable that
            // feature.
            isEmailLoginEnabled = (usernameInput != null)
                    && (passwordInput != null)
                    && (loginButton != null)
                    && (signupButton != null)
                    && (helpButton != null);

            if (!isEmailLoginEnabled) {
                getString(R.string.auth_login_warning_disabled_username_password_login);
            }
        }

        // Setup the email/username and password fields, and login, signup, and help buttons
        if (isEmailLoginEnabled) {
            loginForm.setVisibility(View.VISIBLE);

            // Email mode changes only the hint and keyboard; the value is still read from
            // usernameInput.
            if (authSettings.isEmailLogin()) {
                usernameInput.setHint(R.string.auth_email_input_hint);
                usernameInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if (authSettings.loginButtonText != null) {
                loginButton.setText(authSettings.loginButtonText);
            }
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String username = usernameInput.getText().toString();
                    String password = passwordInput.getText().toString();

                    // Empty username is checked before empty password, so a tap shows at most one
                    // toast.
                    if (username.length() == 0) {
                        if (authSettings.isEmailLogin()) {
                            showToast(R.string.auth_no_email_toast);
                        } else {
                            showToast(R.string.auth_no_username_toast);
                        }
                    } else if (password.length() == 0) {
                        showToast(R.string.auth_no_password_toast);
                    }
                }
            });

            if (authSettings.signupButtonText != null) {
                signupButton.setText(authSettings.signupButtonText);
            }
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loginListener is non-null here because onAttach throws when the activity
                    // does not provide it.
                    loginListener.onSignupRequested();
                }
            });

            if (authSettings.loginHelpText != null) {
                helpButton.setText(authSettings.loginHelpText);
            }
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // Check if the Facebook login feature is enabled and that the required views exist
        boolean isFacebookLoginEnabled = authSettings.facebookLoginEnabled != null ? authSettings.facebookLoginEnabled : false;
        // A missing button turns the feature off instead of failing later on setVisibility.
        if (isFacebookLoginEnabled) {
            if (facebookButton == null) {
                    getString(R.string.auth_login_warning_disabled_facebook_login);

                // If any of the views needed for Facebook login are missing, then disable that feature.
                isFacebookLoginEnabled = false;
            }
        }

        // Setup the Facebook login
        if (isFacebookLoginEnabled) {
            // Visibility is set only for enabled providers; otherwise the layout's own visibility
            // stands.
            facebookButton.setVisibility(View.VISIBLE);
            if (authSettings.facebookLoginButtonText != null) {
                facebookButton.setText(authSettings.facebookLoginButtonText);
            }

            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Check if the Twitter login feature is enabled and that the required views exist
        boolean isTwitterLoginEnabled = authSettings.twitterLoginEnabled != null ? authSettings.twitterLoginEnabled : false;
        if (isTwitterLoginEnabled) {
            if (twitterButton == null) {
                getString(R.string.auth_login_warning_disabled_twitter_login);

                // If any of the views needed for Twitter login are missing, then disable that feature.
                isTwitterLoginEnabled = false;
            }
        }

        // Setup the Twitter login
        if (isTwitterLoginEnabled) {
            twitterButton.setVisibility(View.VISIBLE);
            if (authSettings.twitterLoginButtonText != null) {
                twitterButton.setText(authSettings.twitterLoginButtonText);
            }

            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Check if the Google login feature is enabled and that the required views exist
        boolean isGoogleLoginEnabled = authSettings.googleLoginEnabled != null ? authSettings.googleLoginEnabled : false;
        if (isGoogleLoginEnabled) {
            if (googleButton == null) {
                getString(R.string.auth_login_warning_disabled_google_login);

                // If any of the views needed for Google login are missing, then disable that feature.
                isGoogleLoginEnabled = false;
            }
        }

        // Setup the Google login
        if (isGoogleLoginEnabled) {
            googleButton.setVisibility(View.VISIBLE);
            if (authSettings.googleLoginButtonText != null) {
                googleButton.setText(authSettings.googleLoginButtonText);
            }

            googleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed out, start sign in flow
                    mGoogleSignInPending = true;
                    // The outcome arrives in onConnected on success or onConnectionFailed
                    // otherwise.
                    mGoogleApiClient.connect();
                }
            });
        }

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Checks run in order, and the first interface the activity lacks aborts the attach.
        if (activity instanceof AuthLoginFragmentListener) {
            loginListener = (AuthLoginFragmentListener) activity;
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthLoginFragmentListener");
        }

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

    //
    // GooglePlus Login methods
    //
    @Override
    public void onConnected(Bundle bundle) {
        // The people result goes to onResult, and the login task below starts right away without
        // waiting for it.
        Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);

        // A new task starts on every connection, so a reconnect after suspension runs the login
        // again.
        new GoogleLoginTask().execute();
    }

    @Override
    public void onResult(Result result) {

    }

    /**
     * Reconnecting re-enters onConnected, which starts another GoogleLoginTask.
     */
    @Override
    public void onConnectionSuspended(int i) {
        // Attempt to reconnect
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!mResolvingConnection) {
            // A failure with no resolution clears the pending sign-in and tells the user.
            if (connectionResult.hasResolution()) {
                try {
                    mResolvingConnection = true;
                    // Request code 0 is the value onEventMainThread matches when the resolution
                    // returns.
                    getActivity().startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), 0, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    // Unable to resolve, try to connect again
                    mResolvingConnection = false;
                    // Retrying may fail again and re-enter onConnectionFailed, now with the guard
                    // cleared.
                    mGoogleApiClient.connect();
                }
            } else {
                mGoogleSignInPending = false;
                showToast("failed");
            }
        }
    }


    @Override
    public void onDestroy() {
        // Drops the connection and any pending callbacks, so no login starts after destruction.
        mGoogleApiClient.disconnect();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    // Result of resolving a connection failure (started from onConnectionFailed above).
    public void onEventMainThread(ActivityResultEvent event) {
        // Only request code 0 is handled; any other activity result that also uses 0 would land
        // here as well.
        if (event.requestCode == 0) {
            // A cancelled or failed resolution clears the pending sign-in, but the client is still
            // reconnected below.
            if (event.resultCode != Activity.RESULT_OK) {
                mGoogleSignInPending = false;
            }
            mResolvingConnection = false;
            // Reconnect only when not connected, so a live connection is not torn down.
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.reconnect();
            }
        }
    }

    /**
     * Background task that logs in with the Google account.
     */
    private final class GoogleLoginTask extends BackgroundTask {
        /**
         * SERVER_CLIENT_ID forms the token audience scope; CLIENT_ID is sent unchanged in the
         * login request.
         */
        private String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
        private String CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";
        /**
         * Stays null if no person is found or any step of the login throws.
         */
        private LoginResult loginResult;

        @Override
        protected Object doInBackground() {
            // The returned token is not used by onPostExecute, which reads loginResult instead.
            return loginWithGoogle();
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null loginResult or status throws here and lands in the catch, which shows the
            // failure toast.
            try {
                // The raw status is always shown first; a non-success status then shows a second
                // toast.
                Toast.makeText(getActivity(), loginResult.status, Toast.LENGTH_LONG).show();

                // Only the exact, case-sensitive string "SUCCESS" counts as a successful login.
                if (loginResult.status.equals("SUCCESS")) {
                    // The token is stored before finish so it is in place once the activity
                    // closes.
                    applicationContext.auth.token = loginResult.token;
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
            }
        }

        private String loginWithGoogle() {
            // Null when the connected client has no current person; the method then returns null
            // and sends no request.
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            String idToken = null;
            if (currentPerson != null) {
                String personName = currentPerson.getDisplayName();
                currentPerson.getImage();
                currentPerson.getUrl();

                final String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);

                // Retrieve ID token
                Account acc = new Account(Plus.AccountApi.getAccountName(mGoogleApiClient), GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
                // The "audience:server:client_id:" prefix asks GoogleAuthUtil for an ID token for
                // that server client, not an OAuth access token.
                String SCOPE = "audience:server:client_id:" + SERVER_CLIENT_ID;
                try {
                    // Set to an empty string first, so a failure in getToken returns "" rather
                    // than null, which otherwise means no person was found.
                    idToken = "";
                    // getToken blocks on network I/O and must not be called on the main thread.
                    idToken = GoogleAuthUtil.getToken(getActivity(), acc, SCOPE);

                    LoginRequest request = new LoginRequest();
                    request.uuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
                    request.provider = "GOOGLE";
                    request.idToken = idToken;
                    request.displayName = personName;
                    request.accountName = accountName;
                    request.clientId = CLIENT_ID;

                    // The login call sits inside the same try, so its exceptions are logged under
                    // the same message and leave loginResult null.
                    loginResult = applicationContext.auth.api.login(request);
                } catch (IOException e) {
                    Log.e("ExampleApp", "Error retrieving ID token.", e);
                } catch (GoogleAuthException e) {
                    Log.e("ExampleApp", "Error retrieving ID token.", e);
                } catch (Exception e) {
                    Log.e("ExampleApp", "Error retrieving ID token.", e);
                }
            }

            return idToken;
        }
    }

}
