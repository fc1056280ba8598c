/*
 * Encrypts and decrypts strings with AES under one fixed key, turning ciphertext into Base64 text
 * and back. Both methods build the key and a Cipher afresh per call and keep no state. decrypt
 * reverses encrypt only when the same key bytes and cipher defaults are in use.
 */
package com.jalterix.attendemployee.util;

import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryption {

    private static final String ALGO = "AES";
    private static final byte[] keyValue =
            "YOUR_AES_KEY_16B".getBytes();



    public static String encrypt(String pwd) {

        // Stays empty if any step fails, a null pwd included, since the exception is only printed.
        String encryptedPwd = "";
        try {
            Key key = generateKey();
            Cipher c = Cipher.getInstance(ALGO);
            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] encVal = c.doFinal(pwd.getBytes());
            encryptedPwd = Base64.getEncoder().encodeToString(encVal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedPwd;
    }


    public static String decrypt(String encryptedData) {

        String strData = "";

        try
        {
            Key key = generateKey();
            Cipher c = Cipher.getInstance(ALGO);
            c.init(Cipher.DECRYPT_MODE, key);

            byte[] decordedValue = Base64.getDecoder().decode(encryptedData);

            byte[] decValue = c.doFinal(decordedValue);


            strData = new String(decValue);

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed Base64 or bad padding yields null here, unlike encrypt's empty string.
            strData = null;
        }

        return strData;
    }


    private static Key generateKey() {
        Key key = new SecretKeySpec(keyValue, ALGO);
        return key;
    }
}
