/*
 * Implemented by a host so it can open its navigation drawer when asked.
 */
package com.velvivo.healthmobile.medicine.healthshopmenu.controller;

public interface HomeActionListener {
    public void openDrawer();
}
