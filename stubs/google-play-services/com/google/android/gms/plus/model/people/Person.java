/*
 * Stand-in for Google Play services (not the real library): the signed-in person, known here
 * only by the account's name.
 */
package com.google.android.gms.plus.model.people;

/**
 * In the library Person is an interface; here, one stored name.
 */
public class Person {
    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * A device account has no picture: always null.
     */
    public Object getImage() {
        return null;
    }

    /**
     * A device account has no profile page: always null.
     */
    public String getUrl() {
        return null;
    }
}
