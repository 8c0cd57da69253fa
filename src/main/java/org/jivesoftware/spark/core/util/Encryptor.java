package org.jivesoftware.spark.core.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.spark.core.util.log.Log;

/**
 * Encrypts the passwords the client keeps in its settings files (AES, Base64 text), so they are
 * not stored as plain text.
 */
public final class Encryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static final SecretKeySpec KEY = createKey();

    private Encryptor() {
    }

    private static SecretKeySpec createKey() {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(Encryptor.class.getName().getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts the text.
     *
     * @param text the plain text.
     * @return the encrypted text (Base64); "" for null or "".
     */
    public static String encrypt(String text) {
        if (!ModelUtil.hasLength(text)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(all);
        }
        catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to encrypt", e);
        }
    }

    /**
     * Decrypts a text made by {@link #encrypt(String)}. A text that isn't one (e.g. a value
     * stored before it was encrypted) is returned as it is.
     *
     * @param text the encrypted text.
     * @return the plain text; "" for null or "".
     */
    public static String decrypt(String text) {
        if (!ModelUtil.hasLength(text)) {
            return "";
        }
        try {
            byte[] all = Base64.getDecoder().decode(text.trim());
            if (all.length <= IV_LENGTH) {
                return text;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(all, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e) {
            return text;
        }
        catch (GeneralSecurityException e) {
            Log.debug("Value is not encrypted: " + e.getMessage());
            return text;
        }
    }
}
