package com.obdavia.doctor.greendao.bean;

import java.io.Serializable;

/**
 * 本地数据的版本, stored in the DB_VERSION table by DbVersionDao.
 */
public class DbVersion implements Serializable {

    private Integer versionId;
    /**
     * needUpdate may be null as well as true or false, and unboxing a null value throws
     * NullPointerException.
     */
    private Boolean needUpdate;

    public DbVersion() {
    }

    /**
     * Argument order is the column order of the DAO.
     */
    public DbVersion(Integer versionId, Boolean needUpdate) {
        this.versionId = versionId;
        this.needUpdate = needUpdate;
    }

    public Integer getVersionId() {
        return versionId;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public Boolean getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(Boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
