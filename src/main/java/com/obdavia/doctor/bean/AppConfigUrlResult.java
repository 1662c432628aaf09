/*
 * Groups four H5Url entries, each a remark and URL pair, under fixed names.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class AppConfigUrlResult implements Serializable{
    public H5Url schoolUrl;
    public H5Url communityUrl;
    public H5Url referralUrl;
    public H5Url mangovUrl;
}
