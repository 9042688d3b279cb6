/*
 * Computes MD5 digests; a missing MD5 provider is rethrown as an unchecked IllegalStateException.
 */
package com.pingan.wifi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public final class HashUtils {

	/**
	 * MD5摘要，32位小写十六进制
	 */
	public static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// Masking to 0–255 keeps each byte at two hex digits: -1 gives ff and 10 gives 0a,
				// so 16 bytes give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
