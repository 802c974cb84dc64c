/*
 * Stand-in for com.google.android.gms.c.jd, an obfuscated interface of Google Play services that
 * is not to be had here. Its only user, the first-commit file com/google/android/gms/d/a/a_2.java,
 * implements it with an empty body, so it declares no methods.
 */
package com.google.android.gms.c;

/**
 * A marker interface of Play services.
 */
public interface jd {
}
