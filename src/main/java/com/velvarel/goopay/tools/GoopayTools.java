/*
 * Shared keys, hosts and codes for the payment flow, plus two device queries: whether a network is
 * available, and the device's Wi-Fi IPv4 address as text.
 */
package com.velvarel.goopay.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Goopay 工具类
 */
public class GoopayTools {
	public static final String GOOPAY_INFO 			  = "goopay_info";
	public static final String GOOPAY_MERCHANT 		  = "goopay_merchant";
	public static final String GOOPAY_MD5_KEY 		  = "goopay_md5key";
	public static final String GOOPAY_DEBUG 		  = "goopay_debug";
	public static final String GOOPAY_HOST 			  = "https://payment.paygate.example/onlinepay";
	public static final String GOOPAY_HOST_ALIPAY     =  "https://payment.paygate.example/walletpay";
	public static final String GOOPAY_HOST_ALIPAY_TEST  ="http://203.0.113.10:8888/walletpay";
	public static final String INFO 				= "INFO";
	public static final String COLOR 				= "COLOR";
	public static final String TITLE 				= "TITLE";
	/**
	 * AliPayTools uses this as a Handler message code, so it must not clash with that class's own
	 * codes 1, 2 and 5.
	 */
	public static final int SYSTEM_ERROR  			= 3;
	
	/**
	 * These are negative, so they stay apart from the non-negative codes the server returns.
	 */
	public static final int PAY_CODE_HTTP_ERROR 	= -1; // 请求错误
	public static final int PAY_CODE_HTTP_END 	    = -2; // 请求未知，可能是错误吗
	public static final int PAY_CODE_HTTP_SUCCESS 	= -3; // 请求成功
	
	
	//检测网络是否打开
	public static boolean isOpenNetwork(Context mContext) {
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the method returns false instead of dereferencing null.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
	
	// 获取本机 WiFi IP 地址
	public static String getLocalIpAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
			int ipByte [] = new int[4];
			ipByte[0] = ipAddress & 0xFF;
			ipByte[1] = (ipAddress >> 8) & 0xFF;
			ipByte[2] = (ipAddress >> 16) & 0xFF;
			ipByte[3] = (ipAddress >> 24) & 0xFF;
			byte[] num = new byte[4];
			num[0] = (byte)ipByte[0];
			num[1] = (byte)ipByte[1];
			num[2] = (byte)ipByte[2];
			num[3] = (byte)ipByte[3];
			try {
				return InetAddress.getByAddress(num).getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only after an exception was caught, so callers must handle null.
		return null;
	}
}
