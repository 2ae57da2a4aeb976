/*
 * Sends one Alipay order per executeForAliPay call. A new thread builds the order JSON from
 * PayInfo plus the merchant ID and hash key of Goopay's instance, POSTs it as UTF-8, and reads the
 * body only on HTTP 200. The single listener hears onHttpStart before connecting and onHttpResult
 * at the end, both on that worker thread, so it has to be set first and must move any UI work to
 * the main thread itself.
 */
package com.velvarel.goopay.http;

import com.velvarel.goopay.Goopay;
import com.velvarel.goopay.model.PayInfo;
import com.velvarel.goopay.tools.GoopayTools;
import com.velvarel.goopay.tools.Logs;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网关请求：在自己的线程上 POST 订单，结果交给监听器
 */
public class HttpConnection {

	private OnHttpConnectionListener mListener;

	public void setOnHttpConnectionListener(OnHttpConnectionListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * 向钱包支付网关提交支付宝订单。系统属性 goopay.host 设置时取代网关地址。
	 */
	public void executeForAliPay(final PayInfo mInfo) {
		// The host is chosen when the call is made, so a goopay.host set later applies only to
		// later orders.
		final String url = System.getProperty("goopay.host",
				Goopay.isGoopayTest ? GoopayTools.GOOPAY_HOST_ALIPAY_TEST : GoopayTools.GOOPAY_HOST_ALIPAY);
		new Thread() {
			@Override
			public void run() {
				JSONObject mJson = new JSONObject();
				String info = null;
				int code = GoopayTools.PAY_CODE_HTTP_ERROR;
				try {
					Goopay mGoopay = Goopay.getInstance();
					mJson.put("MID", mGoopay.getmMerchantMID());
					mJson.put("BillNo", mInfo.getBillNo());
					mJson.put("Amount", mInfo.getAmount());
					mJson.put("Currency", mInfo.getCurrency());
					mJson.put("Language", mInfo.getLanguage());
					mJson.put("ReturnURL", mInfo.getReturnURL());
					mJson.put("Products", mInfo.getProducts());
					mJson.put("HASHKey", mGoopay.getHASHKey(mInfo));
					mListener.onHttpStart(url, 0, mJson);

					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(mJson.toString().getBytes(StandardCharsets.UTF_8));
					}
					// A non-200 status is passed on unchanged with info null, e.g. a 404 gives
					// onHttpResult(null, url, 404, json); a thrown error gives PAY_CODE_HTTP_ERROR
					// instead.
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						info = read(conn.getInputStream());
					}
					conn.disconnect();
				} catch (Exception e) {
					Logs.e(e);
					code = GoopayTools.PAY_CODE_HTTP_ERROR;
				}
				mListener.onHttpResult(info, url, code, mJson);
			}
		}.start();
	}

	private static String read(InputStream in) throws Exception {
		try (InputStream is = in) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Bytes are gathered first and decoded once, so a UTF-8 character split across two
			// 4096-byte reads stays whole.
			while ((n = is.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			return body.toString("UTF-8");
		}
	}

	public interface OnHttpConnectionListener {
		void onHttpStart(String oldUrl, int durationTime, JSONObject mJson);

		void onHttpResult(String info, String oldUrl, int responseCode, JSONObject mJson);
	}
}
