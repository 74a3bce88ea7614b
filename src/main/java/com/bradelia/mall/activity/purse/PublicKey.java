package com.bradelia.mall.activity.purse;

/**
 * The key with which the server AES-encrypts the wallet's RSA public key (password/getkey.jhtml
 * answers it as encodekey): AES-128/ECB/PKCS5Padding, key = these 16 UTF-8 bytes, cipher text in
 * standard Base64 (see utils.AESUtils).
 */
public class PublicKey {

    public static final String aesRule = "BradeliaPayKey16";
}
