/*
 * Parses an Alipay raw result by splitting it on ';' and taking the value out of each key={value}
 * part.
 */
package com.alvatix.houseabacus.bean;

/**
 * 支付宝支付结果, 由 "resultStatus={9000};memo={...};result={...}" 拆出
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	/** "key={value}" -> value */
	private String valueOf(String part, String key) {
		String prefix = key + "={";
		// For "memo={ok}" the prefix "memo={" is 6 characters long and the last '}' is at 8, so
		// substring(6, 8) returns "ok".
		return part.substring(prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
