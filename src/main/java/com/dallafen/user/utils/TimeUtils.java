/*
 * Formats and compares local wall-clock times for relative labels and delivery timing. Parsing
 * methods each build their own SimpleDateFormat and expect an exact pattern, the slashed
 * yyyy/MM/dd HH:mm:ss except in formatShortTimeDashed. getPlanTime's millisecond duration fits
 * getArriveTime's planTime, and that epoch result fits formatShortTime(long) and isExpired.
 */
package com.dallafen.user.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class  TimeUtils{

    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_1hours = 3600;
    /**
     * 10800 seconds, three hours, the upper bound of getMinuteData's hour labels.
     */
    private static final int seconds_of_3hours = 1800*6;
    private static final int seconds_of_1months = 24*seconds_of_1hours*30;

    /**
     * Labels the whole seconds elapsed since startTime: under 60 is 刚刚, under 3600 whole minutes,
     * up to 10800 hours plus leftover minutes, then HH:mm:ss if startTime falls on today's date,
     * else startTime unchanged. A future startTime gives a negative difference and so 刚刚.
     */
    public static String getMinuteData(String startTime) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date now = new Date(System.currentTimeMillis());
        String date = df1.format(now);
        Date d1 = null, d2 = null;
        try {
            // Round-tripping now through the pattern drops milliseconds to match startTime's
            // precision.
            d1 = df1.parse(date);
            d2 = df1.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = d1.getTime() - d2.getTime();// 获取毫秒数
        int betweenTime = (int)(diff/1000);//变成秒数
        if(betweenTime < seconds_of_1minute){
            return "刚刚";
        } else if (betweenTime < seconds_of_1hours) {
            return (betweenTime / seconds_of_1minute) + "分钟前";
        } else if (betweenTime <= seconds_of_3hours) {
            // Example: 7200 s gives 2小时前; 5400 s gives 1 hour and 1800/60 = 30, so 1小时30分钟前.
            if(betweenTime % seconds_of_1hours == 0){
                return (betweenTime / seconds_of_1hours) + "小时前";
            }else{
                return (betweenTime / seconds_of_1hours) + "小时" + (betweenTime % seconds_of_1hours / seconds_of_1minute) + "分钟前";
            }
        } else {
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = df2.format(d1);
            String startDate = df2.format(d2);
            if(currentDate.equals(startDate)){
                SimpleDateFormat df3 = new SimpleDateFormat("HH:mm:ss");
                return df3.format(d2);
            }
        }
        // 不是同一天时原样返回传入的时间
        return startTime;
    }

    /**
     * Within three days shows the largest nonzero unit of days, hours or minutes, else 刚刚; from
     * three days on shows yyyy-MM-dd. Non-numeric input makes Long.valueOf throw.
     */
    public static String getTimeStateNew(String long_time) {
        String long_by_13 = "1000000000000";
        String long_by_10 = "1000000000";
        String s = null;

        // Values from 10^9 up to below 10^13 get three zeros appended, multiplying by 1000:
        // 1600000000 becomes 1600000000000; other values are used as milliseconds as given.
        if((Long.valueOf(long_time)/Long.valueOf(long_by_13)<1)&&(Long.valueOf(long_time)/Long.valueOf(long_by_10)>=1)){
            long_time = long_time + "000";
        }

        Timestamp time = new Timestamp(Long.valueOf(long_time));
        Timestamp now = new Timestamp(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        long day_conver = 1000 * 60 * 60 * 24;
        long hour_conver = 1000 * 60 * 60;
        long min_conver = 1000 * 60;

        long time_conver = now.getTime() - time.getTime();

        // Integer division: 2 days 23 hours counts as 2 and stays relative, while exactly 3 days
        // shows the date. Example: 5 h 40 min is 0 days, then 5小时前.
        if (time_conver / day_conver < 3) {
            long temp_conver = 0;
            if ((temp_conver = time_conver / day_conver) <= 7 && temp_conver >= 1)// 天前

                s = temp_conver + "天前";
            else if ((temp_conver = time_conver / hour_conver) >= 1)// 小时前

                s = temp_conver + "小时前";
            else if ((temp_conver = time_conver / min_conver) >= 1)// 分钟前

                s = temp_conver + "分钟前";
            else
                s = "刚刚";
        } else {

            s = sdf.format(time);
        }

        return s;
    }

    /**
     * Takes a 1-based month and returns its day count, e.g. 29 for February in a leap year.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // roll does not carry into the month, so stepping back from day 1 wraps to this month's
        // last day.
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }
    public static String getTodayDate(){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c =Calendar.getInstance();
        return sf.format(c.getTime());
    }
    public static String getNextDate(){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c =Calendar.getInstance();
        c.add(Calendar.DATE, 1);

        return sf.format(c.getTime());
    }

    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 22点及以后返回空字符串，否则返回两小时后的时间(HH:mm)
     */
    public static String getSendTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long currentTime = System.currentTimeMillis();
        String format = sdf.format(currentTime);
        // The hour is read from the local HH:mm text; since 22 and 23 return early, the two-hour
        // result is at most 23:59 and never a next-day time.
        int hour = Integer.parseInt(format.split(":")[0]);
        if (hour >= 22) {
            return "";
        }
        long towHourTime = currentTime + 2 * 1000 * 60 * 60;
        return sdf.format(towHourTime);
    }

    public static String getAfterOneHour(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentTime = System.currentTimeMillis();
        return sdf.format(currentTime + 1000 * 60 * 60);
    }

    /**
     * Milliseconds left in a 30-minute window opened at startTime, negative once it has passed.
     * Example: started 10 minutes ago gives 1,800,000 - 600,000 = 1,200,000.
     */
    public static long getRemainTime(String startTime) {

        SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date now = new Date(System.currentTimeMillis());
        String date = df1.format(now);
        Date d1 = null, d2 = null;
        try {
            d1 = df1.parse(date);
            d2 = df1.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = d1.getTime() - d2.getTime();// 获取毫秒数
        int windowTime = 1000 * 60 * 30;

        return windowTime - diff;

    }

    /**
     * Returns epoch milliseconds of the parsed order time plus 3,600,000, unlike the overload that
     * returns formatted text.
     */
    public static long getAfterOneHour(String mOrderTime) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date d1 = null;
        try {
            d1 = df1.parse(mOrderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d1.getTime() + 1000 * 60 * 60;
    }


    /**
     * planTime is a duration in milliseconds added to the parsed order time.
     */
    public static long getArriveTime(String mOrderTime, long planTime) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date d1 = null;
        try {
            d1 = df1.parse(mOrderTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d1.getTime() + planTime;
    }



    public static  String  formatShortTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(time);
    }

    public static boolean isExpired(long planTime) {
        long current = System.currentTimeMillis();
        // Equal to planTime is not yet expired.
        if(current > planTime){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Below 3 gives 45 minutes, 3 to 5 inclusive 60 minutes, and beyond 5 adds 30 minutes per
     * started block of 5 over 5.
     */
    public static long getPlanTime(double distance ) {
        long planTime;
        if (distance < 3) {
            planTime = 1000 * 60 * 45;
        } else if (distance >= 3 && distance <= 5) {
            planTime = 1000 * 60 * 60;
        } else {

            /**
             * 超出部分
             **/
            int tmpTime = (int) (distance - 5) / 5;
            // The cast truncates the excess before dividing, and the remainder test on the exact
            // excess adds one for any partial block: 7.5 gives 0+1, 90 minutes; 10 gives 1+0, 90
            // minutes; 12 gives 1+1, 120 minutes.
            if ((distance - 5) % 5 == 0) {
                tmpTime += 0;
            } else {
                tmpTime += 1;
            }
            long exTime =  tmpTime * 60 * 1000 * 30;
            planTime = 1000 * 60 * 60 + exTime;

        }
        return planTime;
    }

    /**
     * Expects the slashed yyyy/MM/dd HH:mm:ss form; formatShortTimeDashed takes the dashed one.
     */
    public static String formatShortTime(String time) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d1 = null;
        try {
            d1 = df1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(d1);
    }

    public static String formatShortTimeDashed(String time) {
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d1 = null;
        try {
            d1 = df1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(d1);
    }
}
