/*
 * Hashes strings or bytes with one shared MD5 MessageDigest and returns the 16-byte result as 32
 * lowercase hex characters.
 */
package com.obsadex.sdk.confuse.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	static private MessageDigest	digest;

	public static String			getMd5(String text) {

		// getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
		// that charset.
		return digestBytes(text.getBytes());
	}

	private static char				HEX_DIGITS[]	= { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
			'd', 'e', 'f' };

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	// Synchronized: the one digest is shared, so two threads hashing at once would mix their input.
	public static synchronized String digestBytes(byte[] bytes) {
		digest.update(bytes);
		// digest() also resets the shared instance, so the next call starts from empty input.
		return toHexString(digest.digest());
	}

	private static String toHexString(byte[] digest) {
		return toHexRange(digest, 0, digest.length);
	}

	private static String toHexRange(byte[] digest, int start, int length) {
		StringBuffer buf = new StringBuffer(length * 2);
		for (int i = start, sz = start + length; i < sz; i++) {
			appendHexByte(digest[i], buf);
		}

		return buf.toString();
	}

	private static void appendHexByte(byte b, StringBuffer buf) {
		// High nibble first: for byte 0xff, (b & 0xf0) >> 4 is 15 and b & 0x0f is 15, giving "ff";
		// masking before the shift drops the sign extension.
		buf.append(HEX_DIGITS[(b & 0xf0) >> 4]);
		buf.append(HEX_DIGITS[b & 0x0f]);
	}

}
