package com.bradelia.mall.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/PKCS5Padding with the 16 UTF-8 bytes of the rule as the key; the cipher text
 * travels as standard Base64.
 */
public class AESUtils {

    /**
     * Decrypts Base64 content with the rule; returns the UTF-8 plain text.
     */
    public static String AESDecode(String rule, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A rule whose UTF-8 bytes are not a valid AES key length makes init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rule.getBytes("UTF-8"), "AES"));
        // A wrong key or damaged text usually fails the padding check, and doFinal throws.
        return new String(cipher.doFinal(android.util.Base64.decode(content, android.util.Base64.DEFAULT)), "UTF-8");
    }
}
