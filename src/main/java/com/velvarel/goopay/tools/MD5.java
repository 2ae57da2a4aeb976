/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex digits.
 */
package com.velvarel.goopay.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5 {

	/**
	 * 字符串 UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String encode(String string) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
			// BigInteger drops leading zero bytes, so %032x pads them back: a digest starting 0x0a
			// prints "0a…", not "a…".
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
