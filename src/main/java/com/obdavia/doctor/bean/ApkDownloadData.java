/*
 * Pairs a progress count with its maximum; both are plain ints.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class ApkDownloadData implements Serializable {
    public int progress;
    public int max;
}
