/*
 * Holds a short summary of one order's payment (time, result, amount, number, type and name), with
 * plain accessors. Unlike OrderBean, this class does not implement Serializable, so Java
 * serialization of an instance fails.
 */
package com.obdavia.doctor.bean;

public class OrderDetailBean {

    private String creatTime;
    /**
     * The pay result is an int, so it reads 0 when unset. The amount beside it stays text.
     */
    private int payResults;
    private String payAmount;
    private String orderNumber;
    private String diagnosisType;
    private String trueName;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getDiagnosisType() {
        return diagnosisType;
    }

    public void setDiagnosisType(String diagnosisType) {
        this.diagnosisType = diagnosisType;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getPayResults() {
        return payResults;
    }

    public void setPayResults(int payResults) {
        this.payResults = payResults;
    }
}
