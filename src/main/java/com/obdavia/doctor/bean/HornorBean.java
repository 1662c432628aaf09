/*
 * Holds one honor record of seven strings, including doctorId and honorId, behind getters and
 * setters; it is Serializable as a whole.
 */
package com.obdavia.doctor.bean;

import java.io.Serializable;

public class HornorBean implements Serializable {

	private String creatTime;
	/**
	 * doctorId is a String here, while other beans in this package hold doctorId as an int, so
	 * moving a value between them needs parsing.
	 */
	private String doctorId;
	private String experience;
	private String honorId;
	/**
	 * honorResults and reasons are free text; no fixed result values are defined here.
	 */
	private String honorResults;
	private String reasons;
	private String skilled;

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getHonorId() {
		return honorId;
	}

	public void setHonorId(String honorId) {
		this.honorId = honorId;
	}

	public String getHonorResults() {
		return honorResults;
	}

	public void setHonorResults(String honorResults) {
		this.honorResults = honorResults;
	}

	public String getReasons() {
		return reasons;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}

	public String getSkilled() {
		return skilled;
	}

	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}
}
