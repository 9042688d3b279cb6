/*
 * Encodes bytes as standard Base64 with '=' padding and a space after every 60 output characters,
 * and decodes such text back. encode handles full 3-byte groups first, then a 1- or 2-byte tail.
 * decode passes each 4-character group through decodeChar and writes up to three bytes per group
 * to a ByteArrayOutputStream.
 */
package com.pingan.wifi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec {

	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] buf) {
		int size = buf.length;
		StringBuffer encoded = new StringBuffer(buf.length * 3 / 2);
		int lastGroupStart = size - 3;
		int i = 0;
		// For 5 input bytes lastGroupStart is 2, so one group runs and i ends at 3, leaving a
		// 2-byte tail; an empty input skips both loop and tail and returns an empty string.
		for (int groupCount = 0; i <= lastGroupStart;) {
			int group = (buf[i] & 0xFF) << 16 | (buf[(i + 1)] & 0xFF) << 8
					| buf[(i + 2)] & 0xFF;

			encoded.append(alphabet[(group >> 18 & 0x3F)]);
			encoded.append(alphabet[(group >> 12 & 0x3F)]);
			encoded.append(alphabet[(group >> 6 & 0x3F)]);
			encoded.append(alphabet[(group & 0x3F)]);

			i += 3;

			// The check first fires after the 15th group, so a space follows every 60 characters.
			if (groupCount++ >= 14) {
				groupCount = 0;
				encoded.append(" ");
			}
		}

		// Two leftover bytes need three characters plus '='; one leftover byte needs two plus
		// '=='.
		if (i == size - 2) {
			int group = (buf[i] & 0xFF) << 16 | (buf[(i + 1)] & 0xFF) << 8 ;

			encoded.append(alphabet[(group >> 18 & 0x3F)]);
			encoded.append(alphabet[(group >> 12 & 0x3F)]);
			encoded.append(alphabet[(group >> 6 & 0x3F)]);
			encoded.append("=");
		} else if (i == size - 1) {
			int group = (buf[i] & 0xFF) << 16;

			encoded.append(alphabet[(group >> 18 & 0x3F)]);
			encoded.append(alphabet[(group >> 12 & 0x3F)]);
			encoded.append("==");
		}
		return encoded.toString();
	}

	private static int decodeChar(char c) {
		if ((c >= 'A') && (c <= 'Z')) {
			return c - 'A';
		}
		if ((c >= 'a') && (c <= 'z')) {
			return c - 'a' + 26;
		}
		if ((c >= '0') && (c <= '9')) {
			return c - '0' + 26 + 26;
		}
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		}
		throw new RuntimeException("unexpected code: " + c);
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeTo(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}

	private static void decodeTo(String s, OutputStream out) throws IOException {
		int length = s.length();
		int end = 0;
		while (true) {
			// Characters up to space are skipped only between groups, which lets the spaces from
			// encode through; a cut-short last group makes charAt throw.
			while ((end < length) && (s.charAt(end) <= ' '))
				end++;
			if (end == length) {
				return;
			}
			int d = (decodeChar(s.charAt(end)) << 18)
					+ (decodeChar(s.charAt(end + 1)) << 12)
					+ (decodeChar(s.charAt(end + 2)) << 6)
					+ decodeChar(s.charAt(end + 3));

			out.write(d >> 16 & 0xFF);
			// Because '=' decodes as 0, only the real bytes are written, and decoding stops after
			// the first padded group.
			if (s.charAt(end + 2) == '=')
				break;
			out.write(d >> 8 & 0xFF);
			if (s.charAt(end + 3) == '=')
				break;
			out.write(d & 0xFF);

			end += 4;
		}
	}
}
