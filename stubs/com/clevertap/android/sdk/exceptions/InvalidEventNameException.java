/*
 * Stand-in for com.clevertap.android.sdk.exceptions.InvalidEventNameException of the CleverTap
 * Android SDK 2.0.x (not to be had here).
 */
package com.clevertap.android.sdk.exceptions;

/**
 * Thrown by EventHandler.push for a charged event without a name.
 */
public class InvalidEventNameException extends Exception {

    public InvalidEventNameException(String message) {
        super(message);
    }
}
