/*
 * No constructor or setter assigns count here, so getCount returns 0.
 */
package com.obdavia.doctor.holder;

/**
 * 个数的Holder
 */
public class CountHolder {
    private int count;

    public int getCount() {
        return count;
    }

}
