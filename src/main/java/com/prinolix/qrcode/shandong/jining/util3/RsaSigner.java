/*
 * Produces a Base64 SHA1WithRSA signature of a text body. The private key is a PKCS#8 string
 * decoded by Base642, and the body is encoded with the given charset.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    public static String sign(String body, String privateKey, String charset) {
        try {
            // 核心：PKCS8 格式的密钥
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PrivateKey pk = kf.generatePrivate(spec);

            Signature sig = Signature.getInstance("SHA1WithRSA");
            sig.initSign(pk);
            sig.update(body.getBytes(charset));

            // 生成 Base64 签名
            byte[] signature = sig.sign();
            return Base642.encode(signature);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
