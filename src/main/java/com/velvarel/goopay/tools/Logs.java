/*
 * Wraps android.util.Log under the tag "Goopay" and drops every message while the static isDebug
 * flag is false, its default.
 */
package com.velvarel.goopay.tools;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logs {
	public static final String TAG = "Goopay";
	public static boolean isDebug = false;

	public static void d(String string) {
		if(isDebug) Log.d(TAG, string);
	}
	public static void d(int number) {
		if(isDebug) Log.d(TAG, ""+number);
	}
	public static void i(String string) {
		if(isDebug) Log.i(TAG, string);
	}
	/**
	 * toString is called only when isDebug is true, so a null argument throws only then.
	 */
	public static void e(Object object) {
		if(isDebug) Log.e(TAG, object.toString());
	}
	public static void w(Object object) {
		if(isDebug) Log.w(TAG, object.toString());
	}
	public static void v(Object object) {
		if(isDebug) Log.v(TAG, object.toString());
	}

}
