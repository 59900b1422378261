/*
 * Lets subclasses implement doInBackground with no arguments: the final varargs override ignores
 * the Strings given to execute and calls it on the worker thread.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work takes no parameters; the result goes to onPostExecute on the main thread.
 */
public abstract class BackgroundTask extends AsyncTask<String, Void, Object> {
    protected abstract Object doInBackground();

    @Override
    protected final Object doInBackground(String... params) {
        return doInBackground();
    }
}
