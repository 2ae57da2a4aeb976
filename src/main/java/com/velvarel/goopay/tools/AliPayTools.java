/*
 * Runs one Alipay payment round. beginAliPay shows a loading popup and posts the order through
 * HttpConnection. The listener parses the server reply and, when it carries code 90, passes its
 * qrCode to the Alipay PayTask and forwards the result string to the Handler. The Handler does all
 * UI work: it closes the popup, shows a toast and broadcasts the state and result under
 * Goopay.ACTION_GOOPAY, limited to the app's own package. It finishes the activity on success or
 * error, and the activity must be a GoopayActivity because several cases cast it.
 */
package com.velvarel.goopay.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belberel.sdk.pay.BelberelResult;
import com.velvarel.goopay.Goopay;
import com.velvarel.goopay.activity.GoopayActivity;
import com.velvarel.goopay.http.HttpConnection;
import com.velvarel.goopay.model.PayInfo;
import com.velvarel.goopay.view.LordingPopupWindow;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 支付宝支付工具类
 */
public class AliPayTools {
	
	private Handler mHandler;
	private Activity mActivity;
	private PayInfo mPayInfo = null;
	private HttpConnection mConn;
	private LordingPopupWindow mLordingPopupWindow;
	
	/**
	 * Handler message codes. They and GoopayTools.SYSTEM_ERROR (3) must stay distinct because a
	 * single switch dispatches on all of them.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private final int CLOSE_POPUPWINDOW = 5;
	public AliPayTools(Activity mActivity, PayInfo mPayInfo) {
		this.mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// This runs for every message, so each reply from the listener dismisses the
				// loading popup before its case is handled.
				mLordingPopupWindow.closeLordingPopWindow();
				switch(msg.what){
				// 支付宝的返回码
				case SDK_PAY_FLAG: {
					((GoopayActivity) mActivity).setPayCancel(true);
					BelberelResult payResult = new BelberelResult((String) msg.obj);
					// 状态为 "success" 代表支付成功，"pending" 代表支付结果确认中
					String resultInfo = payResult.getStatus();
					// For "pending" the value 0 is broadcast, which matches neither
					// PAY_STATE_SUCCESS nor PAY_STATE_FAILED.
					int state = 0;
					if (TextUtils.equals(resultInfo, "success")) {
						Toast.makeText(AliPayTools.this.mActivity, "支付成功", Toast.LENGTH_SHORT).show();
						state = Goopay.PAY_STATE_SUCCESS;
					} else {
						if (TextUtils.equals(resultInfo, "pending")) {
							Toast.makeText(AliPayTools.this.mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
							state = 0;
						} else {
							Toast.makeText(AliPayTools.this.mActivity, "支付失败", Toast.LENGTH_SHORT).show();
							state = Goopay.PAY_STATE_FAILED;
						}
					}
					String result = payResult.getResult();
					if (result == null) result = "";
					try{
						mActivity.sendBroadcast(new Intent(Goopay.ACTION_GOOPAY).setPackage(mActivity.getPackageName()).putExtra(Goopay.STATE, state).putExtra(Goopay.RESULET, result));
					}catch(Exception e ){
						e.printStackTrace();
					}
					
					// Only success finishes here; the failed and pending outcomes leave the
					// activity open.
					if(state == Goopay.PAY_STATE_SUCCESS){
						 mActivity.finish();
					}
				}
				break;

				case SDK_CHECK_FLAG: {
					Toast.makeText(mActivity, "请求错误", Toast.LENGTH_SHORT).show();
					((GoopayActivity) mActivity).setPayCancel(true);
					mActivity.sendBroadcast(new Intent(Goopay.ACTION_GOOPAY).setPackage(mActivity.getPackageName()).putExtra(Goopay.STATE, Goopay.PAY_STATE_ERROR).putExtra(Goopay.RESULET, ""));
					mActivity.finish();
				}
				break;
				
				case GoopayTools.SYSTEM_ERROR: {
					((GoopayActivity) mActivity).setPayCancel(true);
					Toast.makeText(mActivity, "请求错误", Toast.LENGTH_SHORT).show();
					mActivity.sendBroadcast(new Intent(Goopay.ACTION_GOOPAY).setPackage(mActivity.getPackageName()).putExtra(Goopay.STATE, Goopay.PAY_STATE_ERROR).putExtra(Goopay.RESULET, ""));
				   	mActivity.finish();
				}
				break;
				
				// CLOSE_POPUPWINDOW lands here, and it only needs the popup closed.
				default:{
					mLordingPopupWindow.closeLordingPopWindow();
				}
				break;
				}
			}
		};
		this.mActivity = mActivity;
		this.mPayInfo = mPayInfo;
		mLordingPopupWindow = new LordingPopupWindow(mActivity,mActivity.getWindow().getDecorView());
	}
	
	/**
	 * 显示加载框并发起支付宝付款
	 */
	public void beginAliPay() {
		mLordingPopupWindow.showLordingPopWindow();
		toPay(mPayInfo);
	}

	/**
	 * 开始支付宝付款
	 * 
	 * @param mInfo
	 *            支付相关信息参数值
	 */
	private void toPay(PayInfo mInfo) {
		// The connection and its listener are built on the first call and reused by later calls on
		// this instance.
		if (mConn == null) {
			mConn = new HttpConnection();
			mConn.setOnHttpConnectionListener( new HttpConnection.OnHttpConnectionListener(){
				@Override
				public void onHttpStart(String oldUrl, int durationTime,JSONObject mJson) {
					
				}
				@Override
				public void onHttpResult(String info,
						String oldUrl, int responseCode,JSONObject mJson) {
					// Sent first, so the popup closes whatever the response turns out to be.
					mHandler.sendEmptyMessage(CLOSE_POPUPWINDOW);
					// Only HTTP 200 leads to parsing the body.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						try {
							JSONObject jsonObject = new JSONObject(info);
							// optInt yields 0 when Succeed is missing or not numeric, and that
							// value falls to the error branch.
							int code = jsonObject.optInt("Succeed");
							// Only code 90 goes on to PayTask; any other Succeed value is reported
							// as a request error.
							if (code == Code.PAY_UNDETERMINED_90) {
								String qrCode = jsonObject.optString("qrCode");
								PayTask alipay = new PayTask(mActivity);
								// pay blocks until the Alipay flow returns, so its result reaches
								// the UI only through the handler message.
								String lastResult = alipay.pay(qrCode, true);
								Message mMsg = new Message();
								mMsg.what = SDK_PAY_FLAG;
								mMsg.obj = lastResult;
								mHandler.sendMessage(mMsg);
							} else {
								mHandler.sendEmptyMessage(GoopayTools.SYSTEM_ERROR);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(GoopayTools.SYSTEM_ERROR);
						}

					} else {
						mHandler.sendEmptyMessage(GoopayTools.SYSTEM_ERROR);
					}
					Logs.i("Code >>goopay>: " + responseCode + " , "+ info);
				}
			});
		}
		mConn.executeForAliPay(mInfo);
	}
}
