/*
 * Caches one LoggerAdapter per name in a Hashtable and returns it as an ILogger. The first request
 * for a name reconfigures log4j globally. The configuration comes from the given properties file
 * or, when none is given, from the classpath resource /ServerWithLog4j.properties.
 */
package com.briratra.common.web.log;

import java.util.Hashtable;

import org.apache.log4j.PropertyConfigurator;

public class LoggerFactory {
    private static ILogger getLogger(String name) {
        return getLogger(name, null);
    }

    private static ILogger getLogger(String name, String proFileName) {
        LoggerAdapter info = flyweights.get(name);

        if (info == null) {
            info = new LoggerAdapter(name);
            flyweights.put(name, info);

            if (proFileName != null) {
                PropertyConfigurator.configure(proFileName);
            } else {
            	PropertyConfigurator.configure(LoggerFactory.class.getResource("/ServerWithLog4j.properties"));
            }
        }

        return info;
    }

    private static Hashtable<String,LoggerAdapter> flyweights = new Hashtable<String, LoggerAdapter>();
}
