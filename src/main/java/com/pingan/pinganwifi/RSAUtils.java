/*
 * Creates random alphanumeric strings and RSA-encrypts text with the embedded public key through
 * RsaEncryptor.
 */
package com.pingan.pinganwifi;

import com.pingan.wifi.RsaEncryptor;

import java.security.SecureRandom;

/**
 * 用后台的公钥加密登录参数
 */
public final class RSAUtils {

	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuvYgGRkmzsbnJUDnGWOYqKIygPYMl/5XyPSqYM+Qhy64vvf1OjKpV2fDtJKWY9Y9AgnBK6K8tlynnYVwTujxBqoIi2HoMll/nOe9/xCM1TWpCsPetEPPS72r+dqq7BDPNfskCKTY2P7YU5BZ77XY+rav1NLPXZiCBG/bezky8ERAwtxjiTzdmANzVgvNrZ7MdintLEeO7DgM0rfgMolk98ZKOcz/MkYw3oXC104BJPHGAnLI/4Tj4JNqlFco2m20xoMpqgXvk1bmFVqK4+/iYTOadOB68OiK6tvX8wzviuFFLGWU+sAihiYae6gpV/Wj9HYNBTAvfygUwrLpISK8UQIDAQAB";

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom random = new SecureRandom();

	/**
	 * 指定长度的随机字母数字串
	 */
	public static String nonce(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 in CHARS; length 0 gives an empty
			// string, and a negative length makes the StringBuilder constructor throw.
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return builder.toString();
	}

	public static String encrypt(String content) {
		// Every call uses the same embedded key.
		return RsaEncryptor.encrypt(content, PUBLIC_KEY);
	}
}
