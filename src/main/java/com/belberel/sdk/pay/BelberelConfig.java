/*
 * Loads the payment gateway URL and union mode from belberel/belberel.properties once, when the
 * class is first initialized.
 */
package com.belberel.sdk.pay;

import java.util.Properties;

public class BelberelConfig{
	public static String URL = "";
	public static String unionMode = "";
	
	static {
		Properties prop = ResourceUtils.getResourceAsProperty("belberel/belberel.properties", BelberelConfig.class.getClassLoader());
		URL = prop.getProperty("belberel.pgw.url");
		unionMode = prop.getProperty("belberel.union.mode");
	}
}
