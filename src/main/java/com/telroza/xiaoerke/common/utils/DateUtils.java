/*
 * Date arithmetic in the JVM's default time zone.
 */
package com.telroza.xiaoerke.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 当天的开始时刻（00:00:00.000）
     */
    public static Date getFirstDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * 日期（去掉时分秒）加上 days 天，days 可为负
     */
    public static Date addDate(Date date, int days) throws ParseException {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight of the
        // same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(sdf.format(date)));
        // Calendar.add rolls over month and year, so adding 1 to the last day of a month gives the
        // first day of the next.
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }
}
