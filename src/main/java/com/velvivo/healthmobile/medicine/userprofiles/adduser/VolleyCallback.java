/*
 * Declares a one-method callback whose method receives an int and a string.
 */
package com.velvivo.healthmobile.medicine.userprofiles.adduser;

public interface VolleyCallback {
    void callMethodFromVolley(int z, String str);
}
