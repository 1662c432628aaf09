/*
 * Holds a department id, a name and a list of DiseaseRelation entries; the list is stored and
 * returned by reference.
 */
package com.obdavia.doctor.bean;

import java.util.List;

public class Disease {


	private String departmentId;
	private String name;
	/**
	 * Defaults to null when never set, so callers must check it before iterating.
	 */
	private List<DiseaseRelation> diseaseRelationList;

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public List<DiseaseRelation> getDiseaseRelationList() {
		return diseaseRelationList;
	}

	public void setDiseaseRelationList(List<DiseaseRelation> diseaseRelationList) {
		this.diseaseRelationList = diseaseRelationList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
