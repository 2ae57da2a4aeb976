/*
 * Stand-in for the Alipay payment service's PayTask, which the app that embeds this SDK brings.
 * No payment is ever made here: pay() answers unpaid, {"status":"fail","result":<orderInfo>}.
 * It stays out of the packaged jar.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		try {
			return new JSONObject().put("status", "fail").put("result", orderInfo).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
