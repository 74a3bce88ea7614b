package com.bradelia.mall.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (RSA/ECB/PKCS1Padding).
 */
public class RsaUtils {

    /**
     * Reads a public key given as Base64 of its X.509 (SubjectPublicKeyInfo) encoding.
     */
    public static PublicKey loadPublicKey(String key) throws Exception {
        // DEFAULT decoding accepts line breaks in the key text.
        byte[] der = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding takes 11 bytes, so data may be at most the key size minus 11, e.g.
        // 117 bytes for a 1024-bit key.
        return cipher.doFinal(data);
    }
}
