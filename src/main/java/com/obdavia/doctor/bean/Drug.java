/*
 * Read-only Serializable record of a drug with name, descriptions and img strings, each with a
 * getter only.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

/**
 * 药品
 */
public class Drug implements Serializable {
    private String name;
    private String descriptions;
    private String img;

    public String getName() {
        return name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getImg() {
        return img;
    }
}
