/*
 * Formats the current local time as text, converts times to Unix seconds, and derives age, elapsed
 * seconds and a clock-style duration string from timestamps. All values are computed against
 * System.currentTimeMillis at call time, so repeated calls drift with the clock.
 */
package com.ellaza.tlch.app.util;

import android.text.format.DateFormat;

import java.util.Date;

/**
 * 时间日期工具类
 * <p/>
 * 1. 本地时间: yyyy-MM-dd kk:mm:ss
 * <p/>
 * <p/>
 * 2. UTC Time(seconds) 世界标准时间秒表示
 */
public class DateTimeUtil {
    // 获取当前时间
    public static String getCurrentTime() {
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(System.currentTimeMillis())).toString();
    }

    // 获取当前时间 自定义格式
    public static String getCurrentTime(String format) {
        // A null format falls back to the same pattern as the no-argument overload.
        return DateFormat.format(format == null ? "yyyy-MM-dd kk:mm:ss" : format,
                new Date(System.currentTimeMillis())).toString();
    }

    // 获取当前时间 UTC Time(seconds)
    public static long getUnixTimeStamp() {
        // Integer division truncates, so 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    // 获取当前时间 UTC Time(seconds)
    public static long getUnixTimeStamp(Date date) {
        return date.getTime() / 1000;
    }

    /**
     * 根据用户生日计算年龄
     */
    public static int getAge(long timeStamp /** UNIX Time (Seconds) */
    ) {
        Date beginDate = new Date(timeStamp * 1000L);
        Date endDate = new Date(System.currentTimeMillis());
        // Years are counted as 365-day blocks, so leap days are ignored and a partial year is
        // truncated; a birth time less than a year in the future still gives 0.
        int age = (int) ((endDate.getTime() - beginDate.getTime()) / 24 / 60 / 60 / 1000 / 365);
        return age;
    }


    /**
     * 根据当前时间计算间隔时间
     */
    public static int getSecondToNow(long timeStamp /** UNIX Time (Seconds) */
    ) {
        Date beginDate = new Date(timeStamp * 1000L);
        Date endDate = new Date(System.currentTimeMillis());
        // The result is negative for a future timestamp, and the int cast overflows for gaps over
        // about 68 years (2147483647 seconds).
        int second = (int) ((endDate.getTime() - beginDate.getTime()) / 1000);
        return second;
    }


    /**
     * 获取持续时间
     */
    public static String getDuration(long dur /** UNIX Time (ms) */
    ) {
        String result = "";
        //秒
        long secondDur = dur / 1000;
        // Trace for 3725000 ms: 3725 s, 62 min, 1 h, giving "01:02:05". Under a minute only two
        // fields are returned, so 45000 ms gives "00:45".
        if (secondDur >= 60) {
            //计算分钟
            int mindur = (int) (secondDur / 60);
            if (mindur >= 60) {
                int houdur = mindur / 60;
                result = get0Num(houdur) + ":" + get0Num(mindur % 60) + ":" + get0Num((int) secondDur % 60);
            } else
                result = "00:" + get0Num(mindur) + ":" + get0Num((int) secondDur % 60);
        } else
            result = "00:" + get0Num((int) secondDur);

        return result;

    }

    /**
     * Values of 10 and above are returned unchanged, so hours over 99 print every digit.
     */
    public static String get0Num(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

}
