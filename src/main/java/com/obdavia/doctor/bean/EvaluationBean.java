/*
 * Holds one evaluation record through getters and setters. It covers star levels, text, a reply
 * and its time, audit notes, contact and thumbnail strings, and an ImageBean list. Star levels and
 * times are Strings, so no rating range or date format is enforced here.
 */
package com.obdavia.doctor.bean;

import com.obdavia.uicore.bean.ImageBean;

import java.util.List;

public class EvaluationBean {

	private String auditInfo;//驳回原因
	private String auditRevert;//重新审核评价信息
	/**
	 * EvaluationTime starts with a capital letter, unlike the other fields, yet its accessors are
	 * getEvaluationTime and setEvaluationTime. Bean-style tools therefore derive evaluationTime,
	 * while field-based mappers use EvaluationTime.
	 */
	private String EvaluationTime;
	private String creatTime;
	/**
	 * The three star levels are separate text fields; nothing here converts them to numbers or
	 * checks their range.
	 */
	private String doctorStarLevel;
	private String dxyyStarLevel;
	private String evaluationId;
	private String experienceProject;
	private String hospitalStarLevel;
	private String info;
	/**
	 * mobile is text, so leading zeros survive.
	 */
	private String mobile;
	/**
	 * revert and revertTime are set independently, so one may be present without the other.
	 */
	private String revert;
	private String revertTime;
	private String thumbnailIcon;

	/**
	 * Defaults to null rather than an empty list, and the getter returns the stored list itself.
	 */
	private List<ImageBean> evaluationList;

	public String getEvaluationTime() {
		return EvaluationTime;
	}

	public void setEvaluationTime(String EvaluationTime) {
		this.EvaluationTime = EvaluationTime;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getDoctorStarLevel() {
		return doctorStarLevel;
	}

	public void setDoctorStarLevel(String doctorStarLevel) {
		this.doctorStarLevel = doctorStarLevel;
	}

	public String getDxyyStarLevel() {
		return dxyyStarLevel;
	}

	public void setDxyyStarLevel(String dxyyStarLevel) {
		this.dxyyStarLevel = dxyyStarLevel;
	}

	public String getEvaluationId() {
		return evaluationId;
	}

	public void setEvaluationId(String evaluationId) {
		this.evaluationId = evaluationId;
	}

	public String getExperienceProject() {
		return experienceProject;
	}

	public void setExperienceProject(String experienceProject) {
		this.experienceProject = experienceProject;
	}

	public String getHospitalStarLevel() {
		return hospitalStarLevel;
	}

	public void setHospitalStarLevel(String hospitalStarLevel) {
		this.hospitalStarLevel = hospitalStarLevel;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRevert() {
		return revert;
	}

	public void setRevert(String revert) {
		this.revert = revert;
	}

	public String getRevertTime() {
		return revertTime;
	}

	public void setRevertTime(String revertTime) {
		this.revertTime = revertTime;
	}

	public String getThumbnailIcon() {
		return thumbnailIcon;
	}

	public void setThumbnailIcon(String thumbnailIcon) {
		this.thumbnailIcon = thumbnailIcon;
	}

	public List<ImageBean> getEvaluationList() {
		return evaluationList;
	}

	public void setEvaluationList(List<ImageBean> evaluationList) {
		this.evaluationList = evaluationList;
	}

	public String getAuditInfo() {
		return auditInfo;
	}

	public void setAuditInfo(String auditInfo) {
		this.auditInfo = auditInfo;
	}

	public String getAuditRevert() {
		return auditRevert;
	}

	public void setAuditRevert(String auditRevert) {
		this.auditRevert = auditRevert;
	}
}
