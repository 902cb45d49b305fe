/*
 * Builds a lowercase hex MD5 signature over a parameter map and a key.
 */
package com.jallafen.gamesdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class JDSignUtils {

    /**
     * vivo方式签名：去掉空值和sign，按key排序拼成k=v&k=v，再拼上&md5(key)，整体取md5（小写）
     */
    public static String getVivoSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so the result does not depend on the order of the input map.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // A map that already carries its sign gives the same result, because the sign entry is
            // skipped.
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The last pair keeps its trailing &, which joins md5(key), so {a=1, b=2} hashes a=1&b=2&
        // followed by md5(key).
        sb.append(md5(key));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and treats bytes as unsigned, so the result is always
                // 32 hex digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
