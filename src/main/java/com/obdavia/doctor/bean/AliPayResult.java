/*
 * Copies three known keys from a raw string map into public fields, and renders the fields back as
 * one delimited string.
 */
package com.obdavia.doctor.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class AliPayResult implements Serializable {
	public String resultStatus;
	public String result;
	public String memo;

	/**
	 * A null map leaves all three fields null. Keys other than the three listed are ignored, and a
	 * missing key leaves its field null.
	 */
	public AliPayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			for (String key : rawResult.keySet()) {
				if (TextUtils.equals(key, "resultStatus")) {
					resultStatus = rawResult.get(key);
				} else if (TextUtils.equals(key, "result")) {
					result = rawResult.get(key);
				} else if (TextUtils.equals(key, "memo")) {
					memo = rawResult.get(key);
				}
			}
		}
	}


	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}

}
