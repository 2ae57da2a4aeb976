/*
 * Parses a payment answer as JSON into its status and result texts; when parsing throws, the trace
 * is printed and both fields stay null.
 */
package com.belberel.sdk.pay;

import org.json.JSONObject;

/**
 * The answer of PayTask.pay: {"status":...,"result":...}. Anything else leaves both null.
 */
public class BelberelResult {
	private String status;
	private String result;

	public BelberelResult(String rawResult) {
		try {
			JSONObject json = new JSONObject(rawResult);
			status = json.optString("status", null);
			result = json.optString("result", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getStatus() {
		return status;
	}

	public String getResult() {
		return result;
	}
}
