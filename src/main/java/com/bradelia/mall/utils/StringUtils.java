/*
 * Small stateless helpers for checking, masking and formatting strings, parsing coordinate lists
 * and hashing.
 */
package com.bradelia.mall.utils;

import com.bradelia.mall.bean.CoordinateInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isPhone(String phone) {
        // Needs exactly 11 digits starting with 1, e.g. 13800138000; spaces or a +86 prefix fail.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 手机号中间四位隐藏，如 138****8000
     */
    public static String getUserName(String phone) {
        // Expects at least 7 characters: the first three and everything from index 7 on are kept.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 金额保留两位小数
     */
    public static String floatToString(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String longToString(long time, String pattern) {
        // Uses the device's default locale and time zone; time is milliseconds since the epoch.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * "经度,纬度" 的点以 separator 分隔
     */
    public static List<CoordinateInfo> strToList(String str, String separator) {
        List<CoordinateInfo> list = new ArrayList<>();
        // separator is a regular expression. For example, "116.4,39.9;121.5,31.2" split on ";"
        // gives two points, longitude first.
        for (String point : str.split(separator)) {
            String[] lngLat = point.split(",");
            CoordinateInfo info = new CoordinateInfo();
            info.setLongitude(Double.parseDouble(lngLat[0]));
            info.setLatitude(Double.parseDouble(lngLat[1]));
            list.add(info);
        }
        return list;
    }

    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // Signum 1 keeps the digest positive and %032x pads leading zeros, so the result is
            // always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
