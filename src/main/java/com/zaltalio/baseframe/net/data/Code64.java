/*
 * Converts shorts, ints and longs to fixed-length text over a 64-character alphabet and back, six
 * bits per character with the most significant first.
 */
package com.zaltalio.baseframe.net.data;

/**
 * 数値を64種の文字で固定長の文字列にする(1文字6ビット、上位から)
 * short は3文字、int は6文字、long は12文字。負の数も2の補数のビットのまま戻る。
 */
public class Code64 {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

	public static StringBuilder encodeShort(short value) {
		// Masking to 16 bits treats negative shorts as unsigned: -1 becomes 65535 and is encoded
		// as "P__" (indexes 15, 63, 63), and decodeShort casts 65535 back to -1.
		return encode(value & 0xFFFFL, 3);
	}

	public static StringBuilder encodeInt(int value) {
		return encode(value & 0xFFFFFFFFL, 6);
	}

	public static StringBuilder encodeLong(long value) {
		return encode(value, 12);
	}

	public static short decodeShort(String text) {
		return (short) decode(text);
	}

	public static int decodeInt(String text) {
		return (int) decode(text);
	}

	public static long decodeLong(String text) {
		return decode(text);
	}

	private static StringBuilder encode(long bits, int length) {
		char[] out = new char[length];
		for (int i = length - 1; i >= 0; i--) {
			// Fills from the right, taking the low six bits at each step; encodeInt(1) gives
			// "AAAAAB".
			out[i] = CHARS.charAt((int) (bits & 63));
			bits >>>= 6;
		}
		return new StringBuilder().append(out);
	}

	private static long decode(String text) {
		long bits = 0;
		for (int i = 0; i < text.length(); i++) {
			int v = CHARS.indexOf(text.charAt(i));
			// A character outside the alphabet throws IllegalArgumentException carrying the whole
			// text.
			if (v < 0) throw new IllegalArgumentException("not Code64: " + text);
			// Each character shifts in six bits; the result keeps the low 64 bits, which the casts
			// in decodeShort and decodeInt cut to 16 or 32.
			bits = (bits << 6) | v;
		}
		return bits;
	}
}
