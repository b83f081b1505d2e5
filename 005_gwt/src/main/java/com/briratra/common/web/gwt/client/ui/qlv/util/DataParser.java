/*
 * Serializes ints, booleans, nullable strings, floats and doubles into one flat string and reads
 * them back through a DataPointer cursor. Numbers are written as their text length, a comma, then
 * the text, and strings add a leading null flag. Each decode call consumes exactly what the
 * matching encode produced, so values must be decoded in the same order they were appended.
 */
package com.briratra.common.web.gwt.client.ui.qlv.util;

public class DataParser {
	public static String encodeAsString(int value) {
		String s = value + "";
		// The length prefix lets the decoder take an exact slice: 42 becomes "2,42" and -5 becomes
		// "2,-5".
		return s.length() + "," + value;
	}

	public static int decodeInt(DataPointer dataPointer) {
		// Reads the digits up to the comma as the length, then exactly that many characters.
		int length = Integer.parseInt(dataPointer.getNextValue(','));
		return Integer.parseInt(dataPointer.getNextValue(length));
	}

	public static String encodeAsString(boolean value) {
		return value ? "1" : "0";
	}

	public static boolean decodeBoolean(DataPointer dataPointer) {
		// Booleans are one character with no length prefix.
		return dataPointer.getNextValue(1).equals("1");
	}

	public static String encodeAsString(String value) {
		if (value == null) //当value为null时，用0表示
			return "0";
		// The flag "1" is glued to the length, so "ab" becomes "12,ab" and "" becomes "10,".
		// Commas inside the value cause no trouble because the decoder reads by length.
		return "1" + value.length() + "," + value;
	}

	public static String decodeString(DataPointer dataPointer) {
		String preFlag = dataPointer.getNextValue(1);
		// "0" marks null, and nothing follows it.
		if (preFlag.equals("0"))
			return null;
		int length = Integer.parseInt(dataPointer.getNextValue(','));
		return dataPointer.getNextValue(length);
	}

	public static String encodeFloatAsString(float value) {
		String s = value + "";
		return s.length() + "," + value;
	}

	public static float decodeFloat(DataPointer dataPointer) {
		int length = Integer.parseInt(dataPointer.getNextValue(','));
		return Float.parseFloat(dataPointer.getNextValue(length));
	}

	public static String encodeDoubleAsString(double value) {
		String s = value + "";
		return s.length() + "," + value;
	}

	public static double decodeDouble(DataPointer dataPointer) {
		int length = Integer.parseInt(dataPointer.getNextValue(','));
		return Double.parseDouble(dataPointer.getNextValue(length));
	}

}
