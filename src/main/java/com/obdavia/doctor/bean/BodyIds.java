/*
 * Holds eight int identifiers, one per body region, behind plain getters and setters that do no
 * validation.
 */
package com.obdavia.doctor.bean;

public class BodyIds {

	/**
	 * An unset field stays 0, so a caller cannot tell a zero id from one that was never assigned.
	 */
	private int head;
	private int neck;
	private int upperLimb;
	private int chest;
	private int lowerLimbs;
	private int maleGenitals;
	private int womanGenitals;
	private int belly;

	/**
	 * The accessors are listed alphabetically rather than in field order; each one simply reads or
	 * writes its field.
	 */
	public int getBelly() {
		return belly;
	}

	public void setBelly(int belly) {
		this.belly = belly;
	}

	public int getChest() {
		return chest;
	}

	public void setChest(int chest) {
		this.chest = chest;
	}

	public int getHead() {
		return head;
	}

	public void setHead(int head) {
		this.head = head;
	}

	public int getLowerLimbs() {
		return lowerLimbs;
	}

	public void setLowerLimbs(int lowerLimbs) {
		this.lowerLimbs = lowerLimbs;
	}

	public int getMaleGenitals() {
		return maleGenitals;
	}

	public void setMaleGenitals(int maleGenitals) {
		this.maleGenitals = maleGenitals;
	}

	public int getNeck() {
		return neck;
	}

	public void setNeck(int neck) {
		this.neck = neck;
	}

	public int getUpperLimb() {
		return upperLimb;
	}

	public void setUpperLimb(int upperLimb) {
		this.upperLimb = upperLimb;
	}

	public int getWomanGenitals() {
		return womanGenitals;
	}

	public void setWomanGenitals(int womanGenitals) {
		this.womanGenitals = womanGenitals;
	}
}
