/*
 * Pairs an information text with a list of ImageBean entries; both are read-only through getters
 * and stay null if never filled.
 */
package com.obdavia.doctor.bean;

import com.obdavia.uicore.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 手术意见
 */
public class OpSuggestionBean implements Serializable {
    private String information;
    private List<ImageBean> consultation;

    public String getInformation() {
        return information;
    }

    public List<ImageBean> getConsultation() {
        return consultation;
    }
}
