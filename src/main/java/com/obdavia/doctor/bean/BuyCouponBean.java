/*
 * Holds one coupon purchase record as private fields behind getters and setters, and is
 * Serializable as a whole. Only amount is numeric; every other value, including sums, dates and
 * flags, is kept as a String, so callers must parse or compare the text themselves.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class BuyCouponBean implements Serializable{
    /**
     * This is the only int field, so it defaults to 0 when never set, while the String fields
     * default to null.
     */
    private int amount;
    private String bugSum;
    private String buyCouponId;
    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    private String couponEndTime;
    private String couponSum;
    /**
     * isFree and overdue are text flags, and no accessor here converts them. Comparisons must
     * match whatever literal the source supplies.
     */
    private String isFree;
    private String overdue;
    private String payMethod;
    private String payProject;
    private String receiveAmount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getBugSum() {
        return bugSum;
    }

    public void setBugSum(String bugSum) {
        this.bugSum = bugSum;
    }

    public String getBuyCouponId() {
        return buyCouponId;
    }

    public void setBuyCouponId(String buyCouponId) {
        this.buyCouponId = buyCouponId;
    }

    public String getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(String couponSum) {
        this.couponSum = couponSum;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayProject() {
        return payProject;
    }

    public void setPayProject(String payProject) {
        this.payProject = payProject;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }
}
