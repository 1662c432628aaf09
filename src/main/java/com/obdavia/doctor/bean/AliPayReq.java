/*
 * Holds one public payInfo string in a Serializable object.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class AliPayReq implements Serializable {
	
	public String payInfo;
}
