/*
 * Turns text into its MD5 digest written as lowercase hex, for callers that need a fixed-length
 * fingerprint of a string.
 */
package com.pelvania.networklib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits; "" for null or empty text.
     */
    public static String encode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits, so the result is always 32
            // characters; %02x keeps the leading zero (byte 10 gives "0a") and prints a negative
            // byte unsigned (-1 gives "ff").
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
