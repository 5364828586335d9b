/*
 * Converts date-time strings between fixed text patterns, and reads the current clock as formatted
 * text or as epoch milliseconds. Most methods build a new SimpleDateFormat on each call but keep
 * it and the parsed Date in shared static fields. Those methods are synchronized on the class, so
 * one call's fields are not overwritten by another call while in use. On input that does not
 * match, the parsers log the stack trace and return the input unchanged; getTimeStamp instead
 * returns the current time. getTime() and getFriendlyTime use only local variables and are not
 * synchronized.
 */
package com.jallavel.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CovertTimeUtils {

    private static String ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static String HOUR_MINUTE = "HH:mm";
    private static String LOGTIME = "yyyy-MM-dd年HH-mm-ss";

    private static String TIME_STANDARD = "yyyy-MM-dd HH:mm";
    private static String YEAR_TIME_STANDARD_SECOND = "yyyy-MM-dd HH:mm:ss";

    private static String YEAR_MONTH = "yyyy年MM月";
    private static String YEAR_MONTH_DATA = "yyyy年MM月dd日";
    private static String YEAR_MONTH_DATA_hh = "yyyy年MM月dd日HH";
    private static String locationfilename = "yyyy-MM-dd";

    /**
     * Holds the last result of getTodayDateTime; it is written only there, inside the class lock.
     */
    static String rest;
    /**
     * Shared scratch formatter, reassigned by each synchronized call and cleared only by
     * getTodayDateTime, so between calls it holds whatever the last call left.
     */
    private static SimpleDateFormat simpleDateFormat;
    private static Date date;


    /**
     * 获取系统的年月日 时
     */
    public static synchronized String getTodayDate(){
        // Pattern yyyy年MM月dd日HH gives the year, month, day and 24-hour hour with no separator
        // before the hour, in the default time zone.
        simpleDateFormat = new SimpleDateFormat(YEAR_MONTH_DATA_hh);
        date = new Date(System.currentTimeMillis());
        if(date != null && simpleDateFormat != null){
            return simpleDateFormat.format(date);
        }
        return "时间格式化错误了"+new Date(System.currentTimeMillis());
    }

    /**
     * 获取系统的年月日
     */
    public static synchronized String getLocationTodayDate(){
        simpleDateFormat = new SimpleDateFormat(locationfilename);
        date = new Date(System.currentTimeMillis());
        if(date != null && simpleDateFormat != null){
            return simpleDateFormat.format(date);
        }

        return "时间格式化错误了"+new Date(System.currentTimeMillis());
    }

    /**
     * 获取系统的年月日 时 分 秒
     */
    public static synchronized String getTodayDateTime(){
        // The log-stamp pattern puts hyphens inside the time part, so the result contains no
        // colons.
        simpleDateFormat = new SimpleDateFormat(LOGTIME);
        date = new Date(System.currentTimeMillis());
        if(date != null && simpleDateFormat != null){
            rest = simpleDateFormat.format(date);
            // Unlike the other methods, this one clears the shared fields; the formatted text is
            // already in rest, so nothing is lost.
            simpleDateFormat = null;
            date = null;
            return rest;
        }
        return "时间格式化错误了"+new Date(System.currentTimeMillis());
    }



    /**
     * 获取系统的当前时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(){
        SimpleDateFormat df = new SimpleDateFormat(YEAR_TIME_STANDARD_SECOND);
        return df.format(new Date());
    }

    /**
     * 2015-07-28T10:21:53 转为 2015-07-28 10:21
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized String getTime(String dateStr){
        try {
            simpleDateFormat = new SimpleDateFormat(ISO_DATE_TIME_PATTERN);
            // parse(String) reads from the start and may stop before the end, so trailing text
            // after the seconds, such as fractional seconds or a zone suffix, is ignored rather
            // than rejected.
            date = simpleDateFormat.parse(dateStr);
            // A separate formatter writes the output, so the shared one stays the parser; seconds
            // are dropped, and 10:21:53 becomes 10:21.
            return new SimpleDateFormat(TIME_STANDARD).format(date.getTime());
        }catch (ParseException e){
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone and returns epoch milliseconds; on a
     * parse failure it returns the current time instead of signalling an error.
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized long getTimeStamp(String dateStr){
        try {
            simpleDateFormat = new SimpleDateFormat(YEAR_TIME_STANDARD_SECOND);
            date = simpleDateFormat.parse(dateStr);
            return date.getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }



    /**
     * 按 pattern 解析后转为 yyyy-MM-dd HH:mm
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized String getTime(String dateStr,String pattern){
        try {
            // The caller's pattern decides what input is accepted; an invalid pattern makes the
            // SimpleDateFormat constructor throw IllegalArgumentException, which this method does
            // not catch.
            simpleDateFormat = new SimpleDateFormat(pattern);
            date = simpleDateFormat.parse(dateStr);
            return new SimpleDateFormat(TIME_STANDARD).format(date.getTime());
        }catch (ParseException e){
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 2015-07-28T10:21:53 转为 2015-07-28 10:21:53
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized String getTimeSecond(String dateStr) {
        try {
            simpleDateFormat = new SimpleDateFormat(ISO_DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(dateStr);
            return new SimpleDateFormat(YEAR_TIME_STANDARD_SECOND).format(date.getTime());
        }catch (ParseException e){
            e.printStackTrace();
        }

        return dateStr;
    }



    /**
     * 2015-07-28T10:21:53 转为 10:21
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized String getHourMinuteTime(String dateStr) {
        try{
            simpleDateFormat = new SimpleDateFormat(ISO_DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(dateStr);
            return new SimpleDateFormat(HOUR_MINUTE).format(date.getTime());
        }catch (ParseException e){
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 2015-07-28T10:21:53 转为 2015年07月
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized String getYearMonthTime(String dateStr) {
        try {
            // Null or empty input skips parsing and is returned as given.
            if(!TextUtils.isEmpty(dateStr)){
                simpleDateFormat = new SimpleDateFormat(ISO_DATE_TIME_PATTERN);
                date = simpleDateFormat .parse(dateStr);
                return new SimpleDateFormat(YEAR_MONTH).format(date.getTime());
            }
        } catch (ParseException e){
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 2015-07-28T10:21:53 转为 2015年07月28日
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized String getYearMonthDataTime(String dateStr) {
        try{
            if(!TextUtils.isEmpty(dateStr)){
                simpleDateFormat = new SimpleDateFormat(ISO_DATE_TIME_PATTERN);
                date = simpleDateFormat.parse(dateStr);
                return new SimpleDateFormat(YEAR_MONTH_DATA).format(date.getTime());
            }
        } catch (ParseException e){
            e.printStackTrace();
        }
        return dateStr;
    }




    /**
     * 同月内今天、明天、后天的时间转为 HH:mm、明天HH:mm、后天HH:mm，其余原样返回
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFriendlyTime(String dateStr){
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_STANDARD);
        try {
            // The input must be in yyyy-MM-dd HH:mm form; any other shape throws ParseException
            // and comes back unchanged.
            Date date = formatter.parse(dateStr);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            Calendar cur = Calendar.getInstance();
            int curMonth = cur.get(Calendar.MONTH);
            int curDay = cur.get(Calendar.DAY_OF_MONTH);
            // Year, month and day of month are compared. A date in the
            // next month never matches: day 1 when today is the 31st comes back unchanged.
            if(cal.get(Calendar.YEAR) == cur.get(Calendar.YEAR) && month == curMonth){
                // Compares day numbers within the same month: if today is the 10th and the date is
                // the 12th, diff is 2, so the result is 后天 followed by HH:mm. Past days give a
                // negative diff and fall through.
                int diff = day - curDay;
                if(diff == 0 || diff == 1 || diff == 2){
                    String dayFriendly = "";
                    switch (diff){
                        case 0:
                            // Today gets no prefix, only the time.
                            dayFriendly = "";
                            break;
                        case 1:
                            dayFriendly = "明天";
                            break;
                        case 2:
                            dayFriendly = "后天";
                            break;
                    }
                    formatter = new SimpleDateFormat(HOUR_MINUTE);
                    return dayFriendly + formatter.format(date.getTime());
                }
            }
        }catch (ParseException e){
            e.printStackTrace();
        }

        return dateStr;
    }
}
