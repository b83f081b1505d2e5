/*
 * Static date helpers on java.sql.Date. They shift a date by days or by a fixed-width elapse
 * string, compare dates, and convert to and from compact and punctuated text. Calendars use the
 * default time zone, and every field of the two formatters goes through _formatNumber.
 */
package com.briratra.common.web.util;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class GeneralOper {

    
    // 返回传入参数相差days后的日期
    public static Date relativeDate(Date pdate, int days)
    {
	// The result keeps the time of day of pdate, since only the date field moves.
	GregorianCalendar gc = new GregorianCalendar();
	gc.setTime(pdate);
	gc.add(Calendar.DATE, days);
	return new java.sql.Date(gc.getTime().getTime());
    }

    // 日期比较，date1早于date2时返回负数
    public static int dateCompare(Date date1, Date date2)
    {
	// java.sql.Date.toString yields yyyy-mm-dd, so string order matches date order for four-digit
	// years, and any time of day is ignored.
	return date1.toString().compareTo(date2.toString());
    }

    public static Date getDate(Timestamp ts)
    {
	return new java.sql.Date(ts.getTime());
    }

    /**
     * Builds a 14-digit yyyyMMddHHmmss string; _string2date reads the same layout back.
     */
    public static String _date2string(java.sql.Date dt)
    {
	Calendar cal = Calendar.getInstance();
	cal.setTime(dt);
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH) + 1;
	int day = cal.get(Calendar.DAY_OF_MONTH);

	int hour = cal.get(Calendar.HOUR_OF_DAY);
	int minute = cal.get(Calendar.MINUTE);
	int second = cal.get(Calendar.SECOND);

	String str = "";
	str = _formatNumber(year, 4);
	str += _formatNumber(month, 2);
	str += _formatNumber(day, 2);
	str += _formatNumber(hour, 2);
	str += _formatNumber(minute, 2);
	str += _formatNumber(second, 2);
	return str;
    }

    public static java.sql.Date _string2date(String str)
    {
	// Needs at least 14 digit characters. The month is reduced by one because Calendar months
	// start at 0. Fewer characters throw StringIndexOutOfBoundsException, and non-digits throw
	// NumberFormatException.
	int y = (new Integer(str.substring(0, 4))).intValue();
	int m = ((new Integer(str.substring(4, 6))).intValue()) - 1;
	int d = (new Integer(str.substring(6, 8))).intValue();
	int h = (new Integer(str.substring(8, 10))).intValue();
	int i = (new Integer(str.substring(10, 12))).intValue();
	int s = (new Integer(str.substring(12, 14))).intValue();
	GregorianCalendar cal = new GregorianCalendar(y, m, d, h, i, s);

	return new java.sql.Date(cal.getTime().getTime());
    }

    /**
     * Left-pads with zeros or, when too long, keeps the leading len characters: (7, 2) gives "07"
     * and (12345, 4) gives "1234".
     */
    public static String _formatNumber(int number, int len)
    {
	String str = String.valueOf(number);
	int loop;
	if (str.length() > len)
	{
	    str = str.substring(0, len);
	}
	else if (str.length() < len)
	{
	    loop = len - str.length();
	    for (int i = 0; i < loop; i++)
	    {
		str = "0" + str;
	    }
	}
	return str;
    }

    public static java.sql.Date _dateAdd(java.sql.Date date, String elapse)
    {
	GregorianCalendar cal = new GregorianCalendar();

	cal.setTime(date);

	// elapse is 13 digits: three for years, then two each for months, days, hours, minutes and
	// seconds. So "0010102000000" adds one year, one month and two days.
	int years = (new Integer(elapse.substring(0, 3))).intValue();
	int months = (new Integer(elapse.substring(3, 5))).intValue();
	int days = (new Integer(elapse.substring(5, 7))).intValue();
	int hours = (new Integer(elapse.substring(7, 9))).intValue();
	int minutes = (new Integer(elapse.substring(9, 11))).intValue();
	int seconds = (new Integer(elapse.substring(11, 13))).intValue();

	// Adds from seconds up to years; the order matters where a month add clamps the day, as at the
	// end of a short month.
	cal.add(Calendar.SECOND, seconds);
	cal.add(Calendar.MINUTE, minutes);
	cal.add(Calendar.HOUR_OF_DAY, hours);
	cal.add(Calendar.DATE, days);
	cal.add(Calendar.MONTH, months);
	cal.add(Calendar.YEAR, years);

	return new java.sql.Date(cal.getTime().getTime());
    }

    public static java.sql.Date _dateDelete(java.sql.Date date, String elapse)
    {
	GregorianCalendar cal = new GregorianCalendar();

	cal.setTime(date);

	int years = (new Integer(elapse.substring(0, 3))).intValue();
	int months = (new Integer(elapse.substring(3, 5))).intValue();
	int days = (new Integer(elapse.substring(5, 7))).intValue();
	int hours = (new Integer(elapse.substring(7, 9))).intValue();
	int minutes = (new Integer(elapse.substring(9, 11))).intValue();
	int seconds = (new Integer(elapse.substring(11, 13))).intValue();

	// Uses the same 13-digit layout as _dateAdd, negated so the same add sequence moves backwards.
	years = -1 * years;
	months = -1 * months;
	days = -1 * days;
	hours = -1 * hours;
	minutes = -1 * minutes;
	seconds = -1 * seconds;

	cal.add(Calendar.SECOND, seconds);
	cal.add(Calendar.MINUTE, minutes);
	cal.add(Calendar.HOUR_OF_DAY, hours);
	cal.add(Calendar.DATE, days);
	cal.add(Calendar.MONTH, months);
	cal.add(Calendar.YEAR, years);

	return new java.sql.Date(cal.getTime().getTime());
    }

    // 功能描述：date + elapse个自然日
    // 参数：date 日期；elapse 自然日个数
    public static java.sql.Date _dateAdd(java.sql.Date date, int elapse)
    {
	GregorianCalendar cal = new GregorianCalendar();
	cal.setTime(date);
	// Adding to DAY_OF_YEAR rolls over into the next year just as adding to DATE does.
	cal.add(Calendar.DAY_OF_YEAR, elapse);
	return new java.sql.Date(cal.getTime().getTime());
    }

    /**
     * Uses the same fields as _date2string, laid out as yyyy-MM-dd HH:mm:ss.
     */
    public static String _dateToString(java.sql.Date dt)
    {
	Calendar cal = Calendar.getInstance();
	cal.setTime(dt);
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH) + 1;
	int day = cal.get(Calendar.DAY_OF_MONTH);

	int hour = cal.get(Calendar.HOUR_OF_DAY);
	int minute = cal.get(Calendar.MINUTE);
	int second = cal.get(Calendar.SECOND);

	String str = "";

	str = _formatNumber(year, 4);
	str += "-";
	str += _formatNumber(month, 2);
	str += "-";
	str += _formatNumber(day, 2);
	str += " ";
	str += _formatNumber(hour, 2);
	str += ":";
	str += _formatNumber(minute, 2);
	str += ":";
	str += _formatNumber(second, 2);
	return str;
    }
}
