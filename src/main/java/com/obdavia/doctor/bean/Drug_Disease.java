/*
 * Holds three strings, name, lassifyId and drugclass, behind plain accessors. lassifyId has the
 * same name as the field in DrugClassify, but nothing here links the two.
 */
package com.obdavia.doctor.bean;

public class Drug_Disease {
	private String name;
	private String lassifyId;
	private String drugclass;

	public String getDrugclass() {
		return drugclass;
	}

	public void setDrugclass(String drugclass) {
		this.drugclass = drugclass;
	}

	public String getLassifyId() {
		return lassifyId;
	}

	public void setLassifyId(String lassifyId) {
		this.lassifyId = lassifyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
