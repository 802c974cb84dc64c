/*
 * Stand-in for com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException of the
 * CleverTap Android SDK 2.0.x (not to be had here).
 */
package com.clevertap.android.sdk.exceptions;

/**
 * Declared by CleverTapAPI.getInstance for a missing CleverTap account id in the manifest.
 */
public class CleverTapMetaDataNotFoundException extends Exception {
}
