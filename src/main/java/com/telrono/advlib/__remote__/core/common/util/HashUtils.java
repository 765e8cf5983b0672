package com.telrono.advlib.__remote__.core.common.util;

import java.security.MessageDigest;
import java.util.List;

/**
 * Keys of ad objects: joined strings and their MD5.
 */
public class HashUtils {

    /**
     * The items one after the other with no separator; null or empty gives "".
     */
    public static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (item != null) {
                    sb.append(item);
                }
            }
        }
        return sb.toString();
    }

    /**
     * MD5 of len bytes of data from offset, as 32 lower-case hex digits.
     */
    public static String digest(byte[] data, int offset, int len) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, offset, len);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
