/*
 * Signs the UTF-8 bytes of a string with an RSA private key using SHA1WithRSA and returns the
 * signature as Base64. The key must be Base64 text of a PKCS#8 encoding.
 */
package com.jaltavik.jaltavik.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：RSA(SHA1) 私钥签名，结果 Base64
 */
public class SignUtils {

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(Charset.forName("UTF-8")));
            // NO_WRAP keeps the result on one line with no trailing newline.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a malformed key, is printed and the method returns null, so
            // callers must check for null.
            e.printStackTrace();
        }
        return null;
    }
}
