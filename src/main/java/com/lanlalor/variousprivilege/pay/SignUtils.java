/*
 * Signs text with an RSA private key over SHA-1: it decodes the Base64 key, builds the key, signs
 * the UTF-8 bytes and returns the signature as Base64.
 */
package com.lanlalor.variousprivilege.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：RSA（SHA1withRSA），私钥为 Base64 的 PKCS8
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String CHARSET = "UTF-8";

	/**
	 * @param content 待签名的订单信息
	 * @param privateKey Base64 编码的 PKCS8 私钥
	 * @return Base64 的签名，失败返回 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			signature.update(content.getBytes(CHARSET));
			// NO_WRAP keeps the signature on one line with no line breaks; the catch below turns
			// any failure, including bad Base64 or null content, into a null result.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
