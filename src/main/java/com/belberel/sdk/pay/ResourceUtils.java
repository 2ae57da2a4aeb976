package com.belberel.sdk.pay;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ResourceUtils {

	/**
	 * The Properties in a class-path resource; empty when it is missing or unreadable.
	 */
	public static Properties getResourceAsProperty(String resource, ClassLoader loader) {
		Properties prop = new Properties();
		try (InputStream in = loader.getResourceAsStream(resource)) {
			if (in != null) {
				prop.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop;
	}
}
