/*
 * Immutable pair of an activity result's request and result codes, passed to event-bus
 * subscribers; the result Intent is not included.
 */
package com.wellaren.data;

/**
 * Posted on the event bus for every activity result the host activity receives.
 */
public class ActivityResultEvent {
    public final int requestCode;
    public final int resultCode;

    public ActivityResultEvent(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }
}
