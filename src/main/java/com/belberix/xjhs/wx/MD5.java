package com.belberix.xjhs.wx;

import java.security.MessageDigest;

/**
 * MD5 of the WeChat Pay signature.
 */
public class MD5 {

	/** The MD5 digest of the bytes as lower-case hex, or null when MD5 is unavailable. */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
