/*
 * Holds two mutable int values, first and second, set by the constructor.
 */
package com.velvivo.healthmobile.medicine.friend.data;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second){
        this.first = first;
        this.second = second;
    }
}
