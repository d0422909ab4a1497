package com.talvetor.common.formatting;

/**
 * Format checks for what the user types.
 */
public final class Validator {
	/** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
	public static boolean isMobile(String text) {
		return text.matches("1[3-9]\\d{9}");
	}

	/** 6 to 16 letters or digits. */
	public static boolean isPassword(String text) {
		return text.matches("[A-Za-z0-9]{6,16}");
	}
}
