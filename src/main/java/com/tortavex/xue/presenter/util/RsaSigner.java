/*
 * Signs UTF-8 text with an RSA private key given as an encoded PKCS#8 string, using SHA1withRSA,
 * and returns the signature encoded through Base64Utils, or null if any step throws.
 */
package com.tortavex.xue.presenter.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public final static int VERSION = 1;

    /** 非对称加密密钥算法 */
    private static final String rsaAlgorithm = "RSA";

    /** 签名算法. */
    private static final String signatureAlgorithm = "SHA1WithRSA";

    /** 字符编码. */
    private static final String charsetName = "UTF-8";

    /**
     * RSA签名.
     *
     * @param content
     *            待签名内容
     * @param privateKey
     *            PKCS8编码的Base64字符串
     * @return Base64编码的签名
     */
    public static String sign(String content, String privateKey) {
        try {
            // 解码密钥
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
            // 获取密钥对象
            PrivateKey key = KeyFactory.getInstance(rsaAlgorithm).generatePrivate(pkcs8KeySpec);
            // 生成签名
            Signature signature = Signature.getInstance(signatureAlgorithm);
            // Each call builds a new Signature, so concurrent calls share no state; initSign must
            // run before update or update throws.
            signature.initSign(key);
            signature.update(content.getBytes(charsetName));
            // 编码签名
            return Base64Utils.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a malformed key or null content, so callers
        // must check for null.
        return null;
    }

}
