/*
 * Pairs a remark string with a URL string as public Serializable fields.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class H5Url implements Serializable{
    public String service_remark;
    public String service_url;
}
