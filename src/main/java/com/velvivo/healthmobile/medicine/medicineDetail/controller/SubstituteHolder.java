/*
 * Empty package-private class with no fields or methods.
 */
package com.velvivo.healthmobile.medicine.medicineDetail.controller;

class SubstituteHolder {
}
