/*
 * Pairs a disease name with a relation id, both strings; the underscored field name carries into
 * its accessor names.
 */
package com.obdavia.doctor.bean;

public class DiseaseRelation {
	private String disease_name;
	private String relationId;

	public String getDisease_name() {
		return disease_name;
	}

	public void setDisease_name(String disease_name) {
		this.disease_name = disease_name;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}
}
