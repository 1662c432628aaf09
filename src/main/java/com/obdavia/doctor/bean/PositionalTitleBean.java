/*
 * Pairs a positional title's display name with its id, and exposes the name to the pickerview
 * library through IPickerViewData. This lets a list of these beans feed a picker directly.
 */
package com.obdavia.doctor.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class PositionalTitleBean implements IPickerViewData {
    private String name;
    private String positionaltitlesId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionaltitlesId() {
        return positionaltitlesId;
    }

    public void setPositionaltitlesId(String positionaltitlesId) {
        this.positionaltitlesId = positionaltitlesId;
    }

    /**
     * Returns name unchanged, so the picker row shows the current name and never the id.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
