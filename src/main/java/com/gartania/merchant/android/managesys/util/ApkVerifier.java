/*
 * Streams the file through MD5 in 8 KB chunks and compares the lowercase hex digest with the
 * trimmed expected text, ignoring case. A null expected value or a missing MD5 provider gives
 * false, while file errors surface as IOException.
 */
package com.gartania.merchant.android.managesys.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验下载的APK：文件的MD5与服务端给出的md5(十六进制，不分大小写)是否一致。
 */
public class ApkVerifier {

	public static boolean verify(String path, String md5) throws IOException {
		if (md5 == null) {
			return false;
		}
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
		InputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Each of the 16 digest bytes becomes two hex digits, with negatives shown unsigned:
			// 10 → "0a" and -1 → "ff", giving 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString().equalsIgnoreCase(md5.trim());
	}
}
