/*
 * Compares two digit strings three characters at a time, parsing each chunk as an integer and
 * recursing on the rest until a chunk differs or both remainders run out. It returns -1, 0 or 1.
 */
package com.briratra.idtv.common.web.help.util;

/**
 * 功能描述：按每三位数字分段比较字符串
 *
 */
public class CompareStringNumber {
	
	/**
	 * -1 表示f小于s
	 * 0 表示f等于s
	 * 1 表示f大于s
	 *@return int
	 */
	public static int compareStrNum(String f, String s) {
		if (f == null && s == null) return 0;
		if(f == null && s != null){
			return -1;
		}
		if(s == null && f != null){

			return 1;
		}
		if (s.equals(f)) return 0;
		String tempf = null;
		String temps = null;
		// Example: "001002" vs "001010" first compares 1 with 1, then recurses on "002" and "010",
		// where 2 < 10 gives -1.
		if (f.length() > 3) {
			tempf = f.substring(0, 3);
		} else {
			tempf = f;
		}
		if (s.length() > 3) {
			temps = s.substring(0, 3);
		} else {
			temps = s;
		}

		int fint = 0;
		int sint = 0;

		try {
			// A non-numeric leading chunk in f returns -1 before s is parsed, so f loses even when
			// s is non-numeric too.
			fint = Integer.parseInt(tempf);
		} catch (NumberFormatException nfe) {
			return -1;
		}

		try {
			sint = Integer.parseInt(temps);
		} catch (NumberFormatException nfe) {
			return 1;
		}

		if (fint < sint) return -1;
		if (fint > sint) return 1;
		String tempSubF = null;
		String tempSubS = null;
		if (f.length() > 3) {
			tempSubF = f.substring(3);
		} else {
			// A string with nothing past its first chunk continues as "0", so "001" and "001000"
			// compare equal.
			tempSubF = "0";
		}
		if (s.length() > 3) {
			tempSubS = s.substring(3);
		} else {
			tempSubS = "0";
		}
		if (tempSubF.equals("0") && tempSubS.equals("0")) {
			return 0;
		} else {
			return compareStrNum(tempSubF, tempSubS);
		}
	}

	public static void main(String[] args) {
		String f = "001002001";
		String s = "001002001";
		System.out.println(compareStrNum(f, s));
	}
}
