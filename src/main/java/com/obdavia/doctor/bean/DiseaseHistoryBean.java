/*
 * Holds five text fields of one history record, identified by patientHistoryId, through plain
 * getters and setters.
 */
package com.obdavia.doctor.bean;

public class DiseaseHistoryBean {

	/**
	 * Each history section is one free-text String, with no structure or length limit imposed
	 * here.
	 */
	private String familyDisease;
	/**
	 * The id is a String, not a number, so it is compared and passed on as text.
	 */
	private String patientHistoryId;
	private String nowDisease;
	private String pastDisease;
	private String personalDisease;

	public String getFamilyDisease() {
		return familyDisease;
	}

	public void setFamilyDisease(String familyDisease) {
		this.familyDisease = familyDisease;
	}

	public String getPatientHistoryId() {
		return patientHistoryId;
	}

	public void setPatientHistoryId(String patientHistoryId) {
		this.patientHistoryId = patientHistoryId;
	}

	public String getNowDisease() {
		return nowDisease;
	}

	public void setNowDisease(String nowDisease) {
		this.nowDisease = nowDisease;
	}

	public String getPastDisease() {
		return pastDisease;
	}

	public void setPastDisease(String pastDisease) {
		this.pastDisease = pastDisease;
	}

	public String getPersonalDisease() {
		return personalDisease;
	}

	public void setPersonalDisease(String personalDisease) {
		this.personalDisease = personalDisease;
	}
}
