/*
 * Resolves a service name to a URL from webService.properties through CommonConfig. Found URLs are
 * cached in a static map, which is cleared whenever the config's last init time changes.
 */
package com.briratra.common.app;

import com.briratra.common.config.CommonConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class WebServiceFinder {
	private static ConcurrentMap<String, String> servicesMap = new ConcurrentHashMap<String, String>();
	private static long lastInitTime = 0;

	private static void resetServicesMap() {
		servicesMap.clear();
	}

	public static String findWebServiceURL(String name) {

		// The first call only records the time, so the cache is not cleared when nothing has
		// changed.
		if (lastInitTime == 0) {
			lastInitTime = CommonConfig.getInstance("webService.properties")
				.getLastInitTime();
		}
		if (CommonConfig.getInstance("webService.properties").getLastInitTime() != lastInitTime) {
			resetServicesMap();
			lastInitTime = CommonConfig.getInstance("webService.properties")
				.getLastInitTime();
		}

		String result = servicesMap.get(name);
		if (result != null) {
			return result;
		}

		// fall back to ever shorter prefixes of the name
		while (name.length() > 0) {
			result = CommonConfig.getInstance("webService.properties")
				.getProperty(name);
			if (result != null) {
				servicesMap.put(name, result);
				return result;
			}

			name = name.substring(0, name.length() - 1);
		}
		return null;
	}
}
