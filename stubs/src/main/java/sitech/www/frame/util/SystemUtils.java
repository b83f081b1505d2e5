package sitech.www.frame.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the outside JDBC helper library: settings read from the web application's
 * {@code oampConf} bundle.
 */
public class SystemUtils {

	/** The value of key, or null when the bundle or the key is missing. */
	public static String getConfig(String key) {
		try {
			return ResourceBundle.getBundle("oampConf", Locale.CHINESE).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
