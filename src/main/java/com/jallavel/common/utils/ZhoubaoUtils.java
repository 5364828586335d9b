/*
 * Counts whole 24-hour periods from date1 to date2, truncating toward zero, so 36 hours gives 1.
 */
package com.jallavel.common.utils;

import java.util.Date;

public class ZhoubaoUtils {

    //计算时间差
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }

}
