/*
 * Re-reads strings across two charsets named in the oampConf bundle. encode takes the string's
 * bytes in the code charset and decodes them as db, and decode does the reverse; each returns its
 * input unchanged when its flag is "0".
 */
package com.briratra.common.web.util;

import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;

public class Encoder
{
    /**
     * All four values are read once at class load; a missing key makes class initialization fail.
     */
    public static String db = ResourceBundle.getBundle("oampConf").getString("db");

    public static String needEncoder = ResourceBundle.getBundle("oampConf").getString("NEEDENCODER");

    public static String code = ResourceBundle.getBundle("oampConf").getString("code");

    public static String needDecoder = ResourceBundle.getBundle("oampConf")
	    .getString("NEEDDECODER");

    /**
     * Creates a new instance of Encoder
     */
    public Encoder()
    {
    }

    public static String encode(String strvalue)
    {
	if (needEncoder.equals("0"))
	    return strvalue;
	if (strvalue == null)
	{
	    return null;
	}
	try
	{
	    // An unsupported charset name leaves the input unchanged.
	    strvalue = new String(strvalue.getBytes(code), db);
	}
	catch (UnsupportedEncodingException e)
	{
	}
	return strvalue;
    }

    public static String decode(String strvalue)
    {
	if (needDecoder.equals("0"))
	    return strvalue;
	if (strvalue == null)
	{
	    return null;
	}
	try
	{
	    strvalue = new String(strvalue.getBytes(db), code);
	}
	catch (UnsupportedEncodingException e)
	{
	}
	return strvalue;
    }
}
