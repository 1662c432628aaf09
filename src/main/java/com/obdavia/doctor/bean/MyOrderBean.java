/*
 * Describes a payment order by number, amount, payment id, user id and doctor id; only payAmount
 * has a setter, so the amount is the one field code can overwrite after the object is filled,
 * while the ints read 0 when absent.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 创建的支付订单
 */
public class MyOrderBean implements Serializable {
    private String orderNumber;
    private String payAmount;
    private int paymentId;
    private int userId;
    private int doctorId;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getUserId() {
        return userId;
    }

    public int getDoctorId() {
        return doctorId;
    }
}
