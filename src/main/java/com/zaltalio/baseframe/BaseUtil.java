/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the digest as lowercase hex.
 */
package com.zaltalio.baseframe;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseUtil {
	/**
	 * @return 文字列のMD5(小文字の16進32文字)
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// %02x prints every byte, negative ones included, as two hex digits, so the 16 digest
			// bytes give 32 characters.
			for (byte b : digest) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to support MD5, so the checked exception is only
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
