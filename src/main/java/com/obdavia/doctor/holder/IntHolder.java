/*
 * Holds an int set in the constructor and returned by getValue.
 */
package com.obdavia.doctor.holder;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
