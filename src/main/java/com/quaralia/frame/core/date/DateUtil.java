/*
 * Static helpers that format and parse dates with a caller-supplied pattern, zero-pad day numbers
 * and give the weekday's single-character name.
 */
package com.quaralia.frame.core.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    public static String convertDate(Date date, String pattern) {
        // Builds a fresh SimpleDateFormat on each call, so concurrent callers share no formatter
        // state.
        return new SimpleDateFormat(pattern).format(date);
    }

    //解析失败返回null
    public static Date convertString2Date(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (Exception e) {
            // Any exception yields null, including an unparsable string, a bad pattern or null
            // input.
            return null;
        }
    }

    //补足两位
    public static String switchDay(int day) {
        // For example, 7 gives "07" and 12 gives "12".
        return day < 10 ? "0" + day : String.valueOf(day);
    }

    //星期几的单字, 如"一"
    public static String getWeekNameByDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the string. For
        // example, Wednesday is 4, and substring(3, 4) gives "三".
        return "日一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK));
    }
}
