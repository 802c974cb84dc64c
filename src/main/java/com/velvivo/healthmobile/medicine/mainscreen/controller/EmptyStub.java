/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velvivo.healthmobile.medicine.mainscreen.controller;

class EmptyStub {}
