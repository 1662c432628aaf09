/*
 * Groups a classification id and name with a child list of Drug_Disease entries.
 */
package com.obdavia.doctor.bean;

import java.util.List;

public class DrugClassify {

	private String lassifyId;
	private String name;
	/**
	 * The field is called childList, but its accessors are getDrug_diseases and setDrug_diseases,
	 * so tools that map by name see two different names.
	 */
	private List<Drug_Disease> childList;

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

	public List<Drug_Disease> getDrug_diseases() {
		return childList;
	}

	public void setDrug_diseases(List<Drug_Disease> childList) {
		this.childList = childList;
	}
}
