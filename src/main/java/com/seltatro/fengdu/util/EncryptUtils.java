/*
 * Builds signed request addresses: getMD5 walks the argument map once. In the same pass it
 * collects the raw "key=value" text, which md5Hex hashes, and the URL-encoded query, which is
 * sent. The sign therefore covers the unencoded values.
 */
package com.seltatro.fengdu.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Signs request arguments: the sorted arguments become the query of the address, followed by
 * sign, the MD5 of the same "key=value&..." text.
 */
public class EncryptUtils {

    private static final EncryptUtils INSTANCE = new EncryptUtils();

    public static EncryptUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns url with the arguments (in the map's order; a TreeMap gives them sorted by key) and
     * their signature as its query. Null values are sent as empty.
     */
    public String getMD5(Map<String, String> args, String url) throws NoSuchAlgorithmException {
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : args.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            plain.append(e.getKey()).append('=').append(value).append('&');
            // Only the query is URL-encoded: for b = "x y" the hash covers "b=x y" while the
            // address carries "b=x+y".
            query.append(encode(e.getKey())).append('=').append(encode(value)).append('&');
        }
        // Drops the trailing '&' from the hashed text; the query keeps its own, so sign follows it
        // directly.
        if (plain.length() > 0) {
            plain.setLength(plain.length() - 1);
        }
        query.append("sign=").append(md5Hex(plain.toString()));
        // An address that already has a query gets '&', otherwise '?'; e.g. "/api/list" with {a=1}
        // becomes "/api/list?a=1&sign=" followed by 32 hex digits.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** Lower-case hexadecimal MD5 of the UTF-8 bytes of text. */
    public static String md5Hex(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xf keeps sign extension out: the byte -93 (0xA3) yields 'a' then '3',
            // so each byte always gives exactly two digits.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so in practice this branch is never
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
