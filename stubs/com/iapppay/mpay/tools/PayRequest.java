// Stand-in for the payment SDK: an order's params, signed as k=v&...&sign=MD5(params + key).
package com.iapppay.mpay.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

public class PayRequest {
	public static final String SIGN = "&sign=";
	private final StringBuilder params = new StringBuilder();

	public void addParam(String key, Object value) {
		params.append(params.length() == 0 ? "" : "&").append(key).append('=').append(value);
	}

	public String genSignedUrlParamString(String key) {
		return sign(params.toString(), key);
	}

	public static boolean isLegalSign(String text, String key) {
		int at = text.lastIndexOf(SIGN);
		return at >= 0 && text.equals(sign(text.substring(0, at), key));
	}

	public static String sign(String params, String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return params + SIGN + HexFormat.of().formatHex(md5.digest((params + key).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
