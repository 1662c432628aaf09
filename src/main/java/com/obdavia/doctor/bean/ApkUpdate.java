/*
 * Six string fields describe an update; mandatory and code stay text and are not parsed.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class ApkUpdate implements Serializable{
    public String appName;
    public String name;
    public String url;
    public String mandatory;
    public String code;
    public String content;
}
