/*
 * Stand-in for com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied of the
 * CleverTap Android SDK 2.0.x (not to be had here).
 */
package com.clevertap.android.sdk.exceptions;

/**
 * Declared by CleverTapAPI.getInstance for missing permissions.
 */
public class CleverTapPermissionsNotSatisfied extends Exception {
}
