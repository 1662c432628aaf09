/*
 * Holds a doctor's display profile (name, icon, department, title and hospital) plus a url, all as
 * Strings, with plain accessors. The class is Serializable and has no logic. The sample in the
 * comment below covers five of the six fields. The url is set separately, and nothing here builds
 * it from the other fields.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class QrBean implements Serializable{
    /**
     * trueName : qq1
     * thumbnailIcon :
     * departmentsName : 消化内科
     * positionalTitlesName : 主管护师
     * hospitalName : 杭州市第一人民医院
     */

    private String trueName;
    /**
     * As the sample shows, the thumbnail can be an empty string, so a null check alone does not
     * show whether an icon exists.
     */
    private String thumbnailIcon;
    private String departmentsName;
    private String positionalTitlesName;
    private String hospitalName;
    /**
     * The url is not part of the sample above, and no other field reads it or is computed from it.
     */
    private String url;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getThumbnailIcon() {
        return thumbnailIcon;
    }

    public void setThumbnailIcon(String thumbnailIcon) {
        this.thumbnailIcon = thumbnailIcon;
    }

    public String getDepartmentsName() {
        return departmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        this.departmentsName = departmentsName;
    }

    public String getPositionalTitlesName() {
        return positionalTitlesName;
    }

    public void setPositionalTitlesName(String positionalTitlesName) {
        this.positionalTitlesName = positionalTitlesName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
