/*
 * Turns text into Base64 ciphertext and back under a key string, so that decrypt(encrypt(t, k), k)
 * gives t again, as UserInfoStore relies on. encrypt and decrypt each build a fresh Cipher through
 * cipher on every call, so no cipher state is shared between calls or threads.
 */
package com.obsadex.sdk.confuse.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible, keyed text cipher: AES with a key made from the SHA-256 of the key string, the
 * result as Base64 text. A null or empty text gives "".
 */
public class StringCipher {

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Only the first 16 bytes of the 32-byte SHA-256 digest are used, which gives an AES-128
        // key for any key string.
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
        return cipher;
    }

    public static String encrypt(String text, String key) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null key, comes out as an unchecked IllegalStateException
            // rather than a checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalStateException for a text that this key did not encrypt. */
    public static String decrypt(String text, String key) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
