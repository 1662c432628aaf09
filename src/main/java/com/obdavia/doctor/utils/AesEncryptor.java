/*
 * Turns content into a Base64 ciphertext string in one static call, rethrowing every checked
 * failure unchecked.
 */
package com.obdavia.doctor.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the bytes of the key, result as Base64 text.
 */
public final class AesEncryptor {

    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must number 16, 24 or 32, for example 16 ASCII characters for
            // AES-128; other lengths fail in init and are rethrown.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
