package com.obdavia.doctor.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Reads data the server encrypted with its private key, using the public key.
 */
public final class RSAEncrypt {

    /**
     * @param publicKeyStr Base64 text of an X.509 public key; line breaks are skipped
     */
    public static PublicKey loadPublicKeyByStr(String publicKeyStr) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKeyStr)));
    }

    /**
     * Raw RSA with the public key. The leading zero bytes and, if present, the PKCS#1 type 1
     * padding (01 FF .. FF 00) are stripped from the block.
     */
    public static byte[] decrypt(PublicKey publicKey, byte[] cipherData) throws Exception {
        // NoPadding returns the whole key-sized block, so the padding is stripped by hand below.
        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] block = cipher.doFinal(cipherData);
        int i = 0;
        while (i < block.length && block[i] == 0) {
            i++;
        }
        if (i < block.length && block[i] == 1) {
            int j = i + 1;
            while (j < block.length && block[j] == (byte) 0xFF) {
                j++;
            }
            // For 00 01 FF FF 00 41 42 this returns 41 42. With no 00 after the FF bytes, only the
            // leading zeros go and the 01 stays.
            if (j < block.length && block[j] == 0) {
                i = j + 1;
            }
        }
        return Arrays.copyOfRange(block, i, block.length);
    }
}
