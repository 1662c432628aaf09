/*
 * Holds one public payInfo string; unlike AliPayReq, it does not implement Serializable.
 */
package com.obdavia.doctor.bean;

public class JhPayReq {

	public String payInfo;
}
