/*
 * Callback the drawer adapter's context provides so that failed member requests can be reported.
 */
package com.velvivo.healthmobile.medicine.NavigationDrawerCustom;

interface ErrorDisplay
{

    void showError();
}
