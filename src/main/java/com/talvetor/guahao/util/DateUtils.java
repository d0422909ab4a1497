/*
 * Date helpers: parse "yyyy-MM-dd" strings with a shared formatter, count whole days between two
 * dates, and mask a name down to its first character.
 */
package com.talvetor.guahao.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat(
			"MM/dd.");
	private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.00");

	public static Date parseDate( String dateString ) throws ParseException {
		return DATE_FORMAT.parse(dateString);
	}

	public static long daysBetween( Date start, Date end ) {
		long startMillis = start.getTime();
		long endMillis = end.getTime();

		// Integer division truncates, so 36 hours gives 1. An end before start gives a negative
		// count.
		return (endMillis - startMillis) / 86400000L;
	}

	/**
	 * "A" becomes "A*". Any longer name keeps only its first character plus "**", so "ABCD"
	 * becomes "A**". An empty name gives "".
	 */
	public static String maskName (String name) {
		String masked = "";
		char[] chars = name.toCharArray();
		if (chars.length == 1) {
			masked += chars[0] + "*";
		} else if (chars.length > 1) {
			masked += chars[0] + "**";
		}
		return masked;
	}
}
