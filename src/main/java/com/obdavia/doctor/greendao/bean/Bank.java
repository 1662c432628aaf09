package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * 银行, stored in the BANK table by BankDao.
 */
public class Bank implements Serializable {

    /**
     * Wrapper types let each field stay null, and the DAO then leaves that column NULL instead of
     * binding zero.
     */
    private Integer bankId;
    private String name;
    private String logo;

    public Bank() {
    }

    /**
     * Argument order is the column order of the DAO.
     */
    public Bank(Integer bankId, String name, String logo) {
        this.bankId = bankId;
        this.name = name;
        this.logo = logo;
    }

    public Integer getBankId() {
        return bankId;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
