/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.adapters;

class EmptyHolder{
}
