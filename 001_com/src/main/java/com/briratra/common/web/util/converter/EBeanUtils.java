package com.briratra.common.web.util.converter;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Bean property copying for the web frame.
 */
public class EBeanUtils {

	/** Copies every property that orig and dest share, converting values to dest's types. */
	public static void copyProperties(Object dest, Object orig) throws IllegalAccessException, InvocationTargetException {
		// The destination comes first and the source second, as BeanUtils takes them.
		BeanUtils.copyProperties(dest, orig);
	}
}
