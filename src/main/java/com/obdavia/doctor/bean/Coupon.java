package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
    /**
     * The ints read 0 when they were never assigned.
     */
    private int couponId;
    private int couponSum;
    private int state;
    private String couponEndTime;
    /**
     * Selection state of the list item, set by the adapter; not sent by the server.
     */
    private boolean select;

    public int getCouponId() {
        return couponId;
    }

    public int getCouponSum() {
        return couponSum;
    }

    public int getState() {
        return state;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * This is the only setter. select is client-side list state, and the other fields stay as
     * received.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
