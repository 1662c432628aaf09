/*
 * Holds one bank card record that carries both a doctorId and a userId, with a getter and setter
 * for each field. The class is Serializable and does no validation. The card number is text, while
 * every id is an int that defaults to 0 when unset.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class PatientBankInfo  implements Serializable {

    private String address;
    /**
     * The cardId, doctorId, bankId and userId fields are ints, so a value of 0 may only mean that
     * the field was never set.
     */
    private int cardId;
    /**
     * The card number is stored as a String, which keeps leading zeros and digit runs too long for
     * an int or a long.
     */
    private String cardNumber;
    private int doctorId;
    private int bankId;
    private String openBankName;
    private String openName;
    private int userId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getOpenBankName() { return openBankName; }

    public void setOpenBankName(String openBankName) { this.openBankName = openBankName; }

    public String getOpenName() {
        return openName;
    }

    public void setOpenName(String openName) {
        this.openName = openName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
