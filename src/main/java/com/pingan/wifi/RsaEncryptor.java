/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the encrypted bytes as
 * Base64 without line breaks. On any failure it logs the error and returns "".
 */
package com.pingan.wifi;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Rsa加密工具类
 * 
 */

public final class RsaEncryptor {

	private static String CHARSET = "utf-8";

	/**
	 * 使用RSA加密
	 * 
	 * @param content
	 *            源数据
	 * @param key_public
	 *            公钥
	 * @return 加密后的字符串
	 */
	public static String encrypt(String content, String key_public) {
		String ret = "";
		try {
			// The key text must be Base64 of an X.509 SubjectPublicKeyInfo, the form
			// X509EncodedKeySpec expects.
			byte[] byte_public_key = Base64.decode(key_public,
					Base64.NO_PADDING | Base64.NO_WRAP);
			X509EncodedKeySpec key_spec = new X509EncodedKeySpec(byte_public_key);

			KeyFactory key_factory = KeyFactory.getInstance("RSA");
			PublicKey puk_key = key_factory.generatePublic(key_spec);

			// PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11. For a
			// 1024-bit key that is 117 UTF-8 bytes; longer content fails in doFinal and gives "".
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			byte[] data = content.getBytes(CHARSET);
			cipher.init(Cipher.ENCRYPT_MODE, puk_key);
			byte[] encrypted_data = cipher.doFinal(data);
			ret = Base64.encodeToString(encrypted_data, Base64.NO_WRAP);
		} catch (Exception e) {
			// Every exception is caught here, so callers must treat "" as a failure.
			Logger.errorThrowable(e.getMessage(), e);
		}
		return ret;
	}
}
