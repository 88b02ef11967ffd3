/*
 * Computes a request signature: sorted parameter names and values joined between two copies of the
 * secret, hashed with MD5 and rendered as uppercase hex by byte2hex.
 */
package com.soltador.viiva.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * 签名加密工具类
 */
public class EncryptionUtils {

    /**
     * 计算请求签名。
     *
     * @param paramsMap 所有请求参数集合
     * @param secret    签名密钥
     * @return 签名
     */
    public static String signTopRequest(Map<String, String> paramsMap, String secret) {

        // 第一步：把参数名排序
        String[] keys = paramsMap.keySet().toArray(new String[0]);
        // Sorting in String natural order makes the signature independent of the map's iteration
        // order.
        Arrays.sort(keys);

        // 第二步：把所有参数名和参数值串在一起
        StringBuilder query = new StringBuilder();
        query.append(secret);
        for (String key : keys) {
            String value = paramsMap.get(key);
            // Pairs are joined with no separators, so params {b=2, a=1} with secret s hash the
            // string "sa1b2s"; a null value appends the text "null".
            query.append(key).append(value);
        }

        // 第三步：使用MD5加密
        byte[] bytes = null;
        query.append(secret);
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            bytes = md.digest(query.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
        }
        // 第四步：把二进制转化为大写的十六进制
        return byte2hex(bytes);
    }

    /**
     * byte 2 十六进制字符串
     *
     * @param bytes byte数组
     * @return 十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 gives "ff" rather than
            // "ffffffff"; a single digit such as "a" gets a leading 0 and becomes "0A".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex.toUpperCase());
        }
        return sign.toString();
    }
}
