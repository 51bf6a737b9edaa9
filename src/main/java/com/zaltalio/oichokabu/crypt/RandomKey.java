/*
 * Builds random codes of a fixed length from SecureRandom, drawing each character uniformly from
 * either the ten digits or a 32-symbol set of letters and digits.
 */
package com.zaltalio.oichokabu.crypt;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomKey {

	public enum Type {
		Numeric, AlphaNumeric
	}

	private final Random random = new SecureRandom();

	private final static String symbolsN = "0123456789";

	private final static String symbolsAN = "ABCDEFGJKLMNPRSTUVWXYZ0123456789";

	private final char[] _buf;

	public RandomKey(int length) {
		if (length < 1) {
			throw new IllegalArgumentException("length < 1: " + length);
		}
		_buf = new char[length];
	}

	public String nextString(Type type) {

		String symbols;
		if (type == Type.Numeric) {
			symbols = symbolsN;
		} else {
			symbols = symbolsAN;
		}

		// Every call overwrites the same buffer, but the returned String is a copy, so earlier
		// results are unaffected.
		for (int idx = 0; idx < _buf.length; idx++) {
			_buf[idx] = symbols.charAt(random.nextInt(symbols.length()));
		}
		return new String(_buf);
	}
}
