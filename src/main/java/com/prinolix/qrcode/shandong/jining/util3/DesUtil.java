/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, using the same IV bytes on
 * every call, UTF-8 for the text and Base642 for the ciphertext. The key comes from the
 * platform-default bytes of key, and DESKeySpec needs at least eight of them. A failed encrypt
 * returns null; a failed decrypt returns its input unchanged, so callers cannot tell plaintext
 * input from a successful decrypt.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    // returns the input unchanged when decryption fails
    public static String decrypt(String text, String key) {
        if (text == null)
            return null;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // Base642.decode returns null for malformed input, and Cipher.doFinal rejects a null
            // buffer, so such text ends in the catch block and is returned as given.
            return new String(cipher.doFinal(Base642.decode(text)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public static String encrypt(String text, String key) {
        if (text == null)
            return null;
        try {

            DESKeySpec dks = new DESKeySpec(key.getBytes());

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey secretKey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

            byte encryptedWithoutPadding[] = cipher.doFinal(text
                    .getBytes("UTF-8"));

            return Base642.encode(encryptedWithoutPadding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
