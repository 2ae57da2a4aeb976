package com.velvarel.goopay.model;

import android.app.Activity;

import com.velvarel.goopay.tools.AliPayTools;

/**
 * 支付总控制类
 */
public class AllModeOfPayment {
	private Activity activity;

	private AliPayTools mAliPayTools;
	private PayInfo mPayInfo = null;

	public AllModeOfPayment(Activity activity, PayInfo mPayInfo) {
		this.mPayInfo = mPayInfo;
		this.activity = activity;
		if (mAliPayTools == null){
			mAliPayTools = new AliPayTools(activity, mPayInfo);
		}
	}
	/**
	 * 支付宝条码支付
	 * Returns at once; the outcome arrives later as a broadcast sent from the handler in
	 * AliPayTools.
	 */
	public synchronized void startAliPay() {
		mAliPayTools.beginAliPay();
	}
}
