/*
 * Shared base of the auth screens: it shows long toasts on the host activity and forwards loading
 * requests to the host's AuthLoadingListener.
 */
package com.wellaren.auth;

import android.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthLoadingListener;

/**
 * Base class for the auth screens: toasts and the host's loading indicator.
 */
public class AuthBaseFragment extends Fragment {
    /**
     * Set by each screen's onAttach from the host activity.
     */
    protected AuthLoadingListener loadingListener;

    protected void showToast(int id) {
        showToast(getString(id));
    }

    protected void showToast(CharSequence text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    protected void loadingStart() {
        // Throws NullPointerException if called before onAttach has set loadingListener.
        loadingListener.onLoadingStart();
    }
}
