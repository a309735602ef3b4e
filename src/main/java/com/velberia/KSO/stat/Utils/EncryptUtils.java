/*
 * Holds one shared AES-128 key in a static field and encrypts strings under it with AES/CBC, using
 * a random IV for each call.
 */
package com.velberia.KSO.stat.Utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts event values with a fresh AES key per event: generateKey, getKey (the key in Base64,
 * sent with the event), encrypt each value (Base64 of IV + AES/CBC ciphertext), destroyKey.
 */
public class EncryptUtils {
    private static final String ENCRYPTION_VERSION = "1";
    /**
     * Shared by all callers. Every method that touches it is synchronized on the class, so no
     * value is encrypted under a key replaced halfway through.
     */
    private static SecretKey key;

    public static synchronized void generateKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        key = generator.generateKey();
    }

    public static synchronized String getKey() {
        // Null until generateKey runs, and null again after destroyKey.
        return key == null ? null : Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    public static String getEncryptionVersion() {
        return ENCRYPTION_VERSION;
    }

    public static synchronized String encrypt(String value) throws Exception {
        if (key == null) {
            throw new IllegalStateException("no key; call generateKey first");
        }
        // A fresh 16-byte IV for each value, placed before the ciphertext. Example: a 5-byte value
        // pads to 16 bytes, so 32 bytes go out as 44 Base64 characters.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        // A null value is encrypted as the empty string.
        byte[] encrypted = cipher.doFinal((value == null ? "" : value).getBytes("UTF-8"));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static synchronized void destroyKey() {
        key = null;
    }
}
