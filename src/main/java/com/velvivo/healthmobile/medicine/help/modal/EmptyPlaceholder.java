/*
 * Declares a package-private class with no fields or methods.
 */
package com.velvivo.healthmobile.medicine.help.modal;

class EmptyPlaceholder {

}
