/*
 * Hashes strings with MD5. MD5() returns the 32-character lowercase hex digest, and
 * generateFakeUUID folds a token's digest into a non-negative long through an SDBM-style string
 * hash.
 */
package com.cytato.liveclass.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/**
	 * md5值
	 */
	public final static String MD5(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, so masking after the shift keeps only its high
				// nibble; byte 0xAB yields 'a' and then 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from a null input, yields null instead of propagating.
			return null;
		}
	}

    public static long generateFakeUUID(String token){
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return 0;
        }
        byte[] digest = md.digest(token.toString().getBytes());
        StringBuffer sb = new StringBuffer();
        for (byte b : digest) {
            // Only the low four bits of each byte are kept, so the 16-byte digest becomes 16 hex
            // characters.
            sb.append(Integer.toHexString(b & 0xf));
        }
        long hash = SDBMHash(sb.toString().toCharArray());
        return hash;
    }

    private static long SDBMHash(char[] str) {
        long hash = 0;
        for (char aStr : str) {
            // The shifts add up to hash * 65599 + char; for "ab" this gives 97, then 98 + 97 *
            // 65599 = 6363201.
            hash = aStr + (hash << 6) + (hash << 16) - hash;
        }
        // Clearing the sign bit keeps the result non-negative after overflow.
        return (hash & 0x7FFFFFFFFFFFFFFFL);
    }
}
