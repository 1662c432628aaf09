/*
 * Pairs an order number with a project label, both held as strings behind plain accessors; this
 * class does not implement Serializable.
 */
package com.obdavia.doctor.bean;

public class BuyCouponOrder {
    private String orderNumber;
    private String project;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }
}
