/*
 * Stand-in for Google Play services (not the real library): the result of an API call.
 */
package com.google.android.gms.common.api;

/**
 * Lacks the real interface's getStatus method.
 */
public interface Result {
}
