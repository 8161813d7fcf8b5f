/*
 * Checks Chinese resident ID numbers, choosing the rules by length. An 18-character number needs
 * 17 digits, a known province code, a real birth date no later than today and a matching check
 * character. A 15-digit number gets the same province and date checks with a 19yy year and has no
 * check character.
 */
package com.jalrifen.mingong.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号码校验（GB 11643-1999）：15位和18位都接受。
 * 检查地区码前两位（省份）、出生日期是否真实且不晚于今天，18位的还检查最后一位校验码。
 */
public class IdcardValidator {

	/** 省、自治区、直辖市代码 */
	private static final String[] PROVINCES = { "11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41",
			"42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
			"62", "63", "64", "65", "71", "81", "82", "91" };

	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };

	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	public IdcardValidator() {
	}

	/**
	 * 15位或18位身份证号码是否有效
	 */
	public boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			return isValidate15Idcard(idcard);
		}
		if (idcard.length() == 18) {
			return isValidate18Idcard(idcard);
		}
		return false;
	}

	private boolean isValidate18Idcard(String idcard) {
		String body = idcard.substring(0, 17);
		if (!isDigits(body) || !isProvince(body.substring(0, 2))) {
			return false;
		}
		// Characters 6 to 13 hold the birth date as yyyyMMdd.
		int year = Integer.parseInt(body.substring(6, 10));
		int month = Integer.parseInt(body.substring(10, 12));
		int day = Integer.parseInt(body.substring(12, 14));
		if (!isDate(year, month, day)) {
			return false;
		}
		// Weighted sum of the first 17 digits. For example, a sum of 200 gives 200 % 11 = 2, so
		// the last character must be X.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		}
		// Uppercasing lets a lowercase x pass as X.
		char check = Character.toUpperCase(idcard.charAt(17));
		return check == CHECK_CODES.charAt(sum % 11);
	}

	private boolean isValidate15Idcard(String idcard) {
		if (!isDigits(idcard) || !isProvince(idcard.substring(0, 2))) {
			return false;
		}
		// 15位号码的出生年份是 19yy
		int year = 1900 + Integer.parseInt(idcard.substring(6, 8));
		int month = Integer.parseInt(idcard.substring(8, 10));
		int day = Integer.parseInt(idcard.substring(10, 12));
		return isDate(year, month, day);
	}

	private boolean isDigits(String str) {
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch < '0' || ch > '9') {
				return false;
			}
		}
		return true;
	}

	private boolean isProvince(String code) {
		for (String p : PROVINCES) {
			if (p.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 日期真实存在，且不晚于今天
	 */
	private boolean isDate(int year, int month, int day) {
		// The month range and the lower day bound are checked here. The upper day bound depends on
		// the month and year and is checked below.
		if (year < 1800 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar cal = new GregorianCalendar();
		// clear zeroes the time fields, so a birth date of today sits at midnight and is not after
		// now.
		cal.clear();
		cal.set(year, month - 1, 1);
		// getActualMaximum accounts for leap years. For example, February 1900 has 28 days, so a
		// date of 19000229 fails.
		if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		cal.set(Calendar.DAY_OF_MONTH, day);
		return !cal.after(new GregorianCalendar());
	}
}
