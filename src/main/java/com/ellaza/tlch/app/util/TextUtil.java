/*
 * Small string helpers: an emptiness check, rounding a float to a given number of decimals,
 * lenient number parsing with a fallback, re-formatting a date string, and input checks for
 * passwords and six-digit codes. The parsers catch every exception and fall back to the value
 * given.
 */
package com.ellaza.tlch.app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public class TextUtil {


    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * @param ft 原始的值
     * @param scale 保留小数点位数
     */
    public static String getScaleValue(float ft, int scale) {
        int roundingMode = BigDecimal.ROUND_HALF_UP;
        // Float.toString gives the shortest decimal form, so 2.675f is read as "2.675" rather than
        // its binary expansion. Rounding half-up to 2 places then gives "2.68".
        BigDecimal bd = new BigDecimal(Float.toString(ft));
        return bd.setScale(scale, roundingMode).toString();
    }


    public static float toFloat(String value, float def) {
        if (value != null) {
            try {
                // Any parse failure keeps def: "abc" returns def, and so does "1.5" passed to
                // toInt, because Integer.valueOf rejects a decimal point.
                def = Float.valueOf(value);
            } catch (Exception e) {
            }
        }
        return def;
    }

    public static int toInt(String value, int def) {
        if (value != null) {
            try {
                def = Integer.valueOf(value);
            } catch (Exception e) {
            }
        }
        return def;
    }

    /**
     * 日期格式化
     */
    public static String toDate(String f, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(f);
        try {
            // Parsing and formatting use the same pattern, so a string that parses is rewritten in
            // the pattern's canonical form. If parsing fails, including on a null date, the input
            // is returned unchanged.
            Date d = sdf.parse(date);
            date = sdf.format(d);
        } catch (Exception e) {
        }
        return date;
    }

    public static boolean isCheckPwd(String pwd) {
        // Only the length is checked, at least six characters of any kind.
        return pwd != null && pwd.length() >= 6;
    }

    public static boolean isCheckACode(String acode) {
        // matches tests the whole string, so it must be exactly six ASCII digits; "1234567" and
        // "12345a" both fail.
        return acode != null && acode.matches("[0-9]{6}");
    }

}
