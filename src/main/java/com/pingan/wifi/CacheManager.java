/*
 * Stores objects in one private SharedPreferences file as Base64 text of their Java serialization,
 * optionally encrypted with a secret through CryptoUtils. Plain get and put are the secure
 * variants called with a null secret. A key must be read with the same secret it was written with,
 * because decryption runs before Base64 decoding.
 */
package com.pingan.wifi;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 键值缓存：对象序列化后以Base64存入SharedPreferences，secure的再用CryptoUtils加密。
 * 读不到或读取出错时返回null
 */
public final class CacheManager {

	/**
	 * Must be set before any call, because prefs() uses it on every read and write.
	 */
	public static Context context;

	private static SharedPreferences prefs() {
		return context.getSharedPreferences("pawifi_cache", Context.MODE_PRIVATE);
	}

	public static Object get(String key) {
		return getSecure(key, null);
	}

	public static Integer getInteger(String key) {
		// Casts the cached object: a value of another type stored under the key throws
		// ClassCastException, while a missing or unreadable entry gives null.
		return (Integer) get(key);
	}

	public static void put(String key, Object value) {
		putSecure(key, value, null);
	}

	public static Object getSecure(String key, String secret) {
		String text = prefs().getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			if (secret != null) {
				// Decrypts first because putSecure encrypts the Base64 text as its last step; any
				// exception from decryption, decoding or deserialization is logged and returns
				// null.
				text = CryptoUtils.decrypt(text, secret);
			}
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64Codec.decode(text)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.warnThrowable("cache read error: " + key, e);
			return null;
		}
	}

	public static void putSecure(String key, Object value, String secret) {
		// Null removes the key, so a later get returns null just as for a key that was never
		// written.
		if (value == null) {
			prefs().edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			// Closing before toByteArray flushes the buffered serialization data into the byte
			// stream.
			out.close();
			String text = Base64Codec.encode(bytes.toByteArray());
			if (secret != null) {
				text = CryptoUtils.encrypt(text, secret);
			}
			// commit writes synchronously; a value that fails to serialize is logged and leaves
			// the previously stored text in place.
			prefs().edit().putString(key, text).commit();
		} catch (Exception e) {
			Logger.warnThrowable("cache write error: " + key, e);
		}
	}
}
