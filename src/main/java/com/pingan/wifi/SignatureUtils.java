package com.pingan.wifi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

/**
 * 签名工具类
 * 
 */

public final class SignatureUtils {

	/**
	 * 获取应用签名值
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 签名值
	 */
	public static String getSignatureHash(Context context, String packageName) {
		// Null for an empty package name, an unknown package or no signatures.
		Signature[] signatures = getSignatures(context, packageName);

		if ((signatures == null) || (signatures.length == 0)) {
			return null;
		}

		// Only the first signature is used, and each call builds its own text.
		String signatureHash = "";
		int charCount = 0;
		String signatureMD5 = HashUtils.md5(signatures[0].toByteArray());

		// A colon follows every second hex character, so 32 characters become 16 pairs, each
		// ending in a colon.
		for (char c : signatureMD5.toCharArray()) {
			if (++charCount % 2 == 0) {
				signatureHash += c;
				signatureHash += ":";
			} else {
				signatureHash += c;
			}
		}

		// 47 characters are 16 pairs plus 15 colons, which drops the trailing colon.
		signatureHash = signatureHash.substring(0, 47);

		return signatureHash.toUpperCase();
	}

	/**
	 * 获取签名
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 签名数组
	 */
	private static Signature[] getSignatures(Context context, String packageName) {
		if ((packageName == null) || (packageName.length() == 0)) {
			return null;
		}

		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			// GET_SIGNATURES is required for pi.signatures to be filled in.
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {
			return null;
		}

		if (pi == null) {
			return null;
		}

		return pi.signatures;
	}
}
