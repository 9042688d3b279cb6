/*
 * The key is the 16-byte MD5 digest of the key string, so any string gives an AES-128 key; the
 * cipher runs in ECB mode with PKCS5 padding. Both directions convert text as UTF-8.
 */
package com.pingan.wifi;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密钥为key的MD5，密文为Base64(每60个字符一个空格)
 */
public final class CryptoUtils {

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(secret, "AES"));
		return cipher;
	}

	public static String encrypt(String plain, String key) {
		try {
			return Base64Codec.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")));
		} catch (Exception e) {
			Logger.errorThrowable("encrypt error", e);
			return "";
		}
	}

	/**
	 * Unlike encrypt, failures such as a wrong key, bad Base64 or a padding mismatch reach the
	 * caller.
	 */
	public static String decrypt(String data, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64Codec.decode(data)), "UTF-8");
	}
}
