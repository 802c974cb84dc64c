/*
 * Empty package-private class with no members or behavior.
 */
package com.velvivo.healthmobile.medicine.ehr.model;

class PlaceholderHolder {
}
