/*
 * Static string helpers. They turn an image URL into its "small_" variant, group digits in
 * numbers, convert date strings between patterns, and fall back to a default for null or empty
 * text.
 */
package com.talvetor.formatting;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
	/**
	 * Groups digits in threes, so 1234567 becomes "1,234,567", using the default locale's grouping
	 * separator.
	 */
	private static final DecimalFormat numberFormat = new DecimalFormat(",###");

	public static String toSmallImageUrl( String url )
	{
		if ( url == null )
		{
			return null;
		}

		// Adds "small_" before the last path segment, so "a/b/c.png" becomes "a/b/small_c.png". If
		// there is no slash, slash is -1, the prefix is empty and the result is "small_" plus the
		// whole URL.
		int slash = url.lastIndexOf('/');
		StringBuilder sb = new StringBuilder();
		sb.append(url.substring(0, slash + 1));
		sb.append("small_");
		sb.append(url.substring(slash + 1, url.length()));
		return sb.toString();
	}

	public static String formatNumber( int number )
	{
		return numberFormat.format(number);
	}
	
	public static String formatDateDefault( String dateString, String pattern )
	{		
		return convertDateFormat(dateString, "yyyy-MM-dd HH:mm:ss", pattern);
	}
	
	/**
	 * Parses dateString with the from pattern and reformats it with the to pattern. If parsing
	 * fails, it logs the trace and returns the input unchanged.
	 */
	public static String convertDateFormat( String dateString, String from, String to )
	{
		SimpleDateFormat format = new SimpleDateFormat(from, Locale.getDefault());

		try
		{
			Date date = format.parse(dateString);
			return new SimpleDateFormat(to, Locale.getDefault()).format(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return dateString;
	}
	
	public static String defaultIfEmpty( String text, String defaultText )
	{
	    // Only null or zero-length text uses the default; whitespace-only text is returned as is.
	    if (text == null || text.length() <= 0)
	    {
	        return defaultText;
	    }
	    
	    return text;
	}
	
	public static String getStringOrDefault( Context ctx, String text, int defaultResId )
	{
	    // The resource string is resolved even when text is non-empty.
	    return defaultIfEmpty(text, ctx.getString(defaultResId));
	}
}
