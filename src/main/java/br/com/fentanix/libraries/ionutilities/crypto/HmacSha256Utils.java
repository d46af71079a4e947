/*
 * Computes an HMAC-SHA256 of a string under a string key and returns it as uppercase hex:
 * hmacSha256 builds the MAC, and toHex turns its 32 bytes into 64 characters.
 */
package br.com.fentanix.libraries.ionutilities.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha256Utils {

    public static String hmacSha256(String data, String key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac sha256_hmac = Mac.getInstance("HmacSHA256");
        // Both the key here and the data below are converted with getBytes() in the platform
        // default charset, so non-ASCII text gives a digest that depends on that charset.
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        sha256_hmac.init(secret_key);
        byte[] bytes = sha256_hmac.doFinal(data.getBytes());
        return toHex(bytes);
    }

    private static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        final String DIGITS = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder(2 * data.length);
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops sign extension. For byte 0xA7 (-89), -89 >> 4 is -6,
            // and -6 & 0xf is 10, giving 'A'; -89 & 0xf is 7, giving '7'.
            sb.append(DIGITS.charAt((data[i] >> 4) & 0xf)).append(
                    DIGITS.charAt(data[i] & 0xf));
        }
        return sb.toString();
    }

}
