/*
 * Holds settings read once from ovtConfig.properties at the classpath root in a
 * java.util.Properties, behind a lazily created singleton. Typed getters parse numeric entries and
 * fall back to fixed defaults when a key is missing or is not a valid integer. The file is not
 * read again after the first load.
 */
package com.briratra.common.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 系统配置信息，如数据库连接地址，用户名、密码等
 * 
 */
public class OVTConfig
{
	public static final String Key_DBURL = "strDBUrl";
	public static final String Key_DBUserName = "strDBUserName";
	public static final String Key_DBPassword = "strDBPassword";
	public static final String Key_MONITOR_SERVER_IP = "strMonitorServerIP";
	public static final String Key_MONITOR_SERVER_PORT = "strMonitorServerPort";

	static final String Key_HIBERNATE_SESSION_EXPIRED_SECONDS = "hibernateSessionExpiredSeconds";
	private static final String Key_HIBERNATE_SESSION_CHECK_METHOD = "hibernateSessionCheckMethod";
	private static final String Key_HIBERNATE_SESSION_MAX_SIZE = "hibernateSessionMaxSize";

	private static final Logger log = Logger.getLogger(OVTConfig.class);

	private static OVTConfig instance = null;

	public static OVTConfig getInstance()
	{
		if (instance == null)
		{
			synchronized (OVTConfig.class.getName())
			{
				if (instance == null)
				{
					instance = new OVTConfig();
				}
			}
		}
		return instance;
	}

	private Properties prop = new Properties();

	private OVTConfig()
	{
		try
		{
			// If reading throws IOException, the singleton still exists with no entries, so every
			// typed getter returns its default.
			initfromFile();
		}
		catch (IOException e)
		{
		}
	}

	private void initfromFile() throws IOException
	{
		InputStream fin = OVTConfig.class.getResourceAsStream("/ovtConfig.properties");
		// Properties.load uses the standard properties format, so escapes and continuation lines
		// apply here, unlike in CustomProperties.
		prop.load(fin);
		fin.close();
	}

	public static void main(String[] args)
	{
		// Prints the decoded path of the properties file and whether it exists, which shows where
		// the classpath resource resolves.
		URL url = OVTConfig.class.getResource("/ovtConfig.properties");
		String file = "";
		try
		{
			file = URLDecoder.decode(url.getFile(), "UTF-8");
			System.out.println(file);
		}
		catch (Exception e)
		{
			log.error("", e);
		}
		File configFile = new File(file);

		System.out.println(configFile.getPath() + ":" + configFile.exists());
	}

	public String getProperty(String Key)
	{
		return prop.getProperty(Key);
	}

	public String getDBURL()
	{
		return prop.getProperty(Key_DBURL);
	}

	public String getDBUserName()
	{
		return prop.getProperty(Key_DBUserName);
	}

	public String getDBPassword()
	{
		return prop.getProperty(Key_DBPassword);
	}

	/**
	 * Copies every entry into the caller's table, overwriting keys already there; a null table is
	 * ignored.
	 */
	public void getConfigInfo(Hashtable<String, String> htable)
	{
		if (htable == null)
			return;
		String name = null;
		Enumeration em = prop.keys();
		while (em.hasMoreElements())
		{
			name = (String) em.nextElement();
			htable.put(name, this.getProperty(name));
		}
	}

	public int getHibernateSessionMaxSize()
	{
		String value = getProperty(Key_HIBERNATE_SESSION_MAX_SIZE);
		if (value == null)
			return 50;

		try
		{
			// For example, "abc" fails to parse and yields 50, while "-5" parses and is returned
			// as is.
			return Integer.parseInt(value);
		}
		catch (Exception e)
		{
			return 50;
		}
	}

	public int getHibernateSessionCheckMethod()
	{
		String value = getProperty(Key_HIBERNATE_SESSION_CHECK_METHOD);
		if (value == null)
			return 0;

		try
		{
			return Integer.parseInt(value);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public int getHibernateSessionExpiredSeconds()
	{
		String value = getProperty(Key_HIBERNATE_SESSION_EXPIRED_SECONDS);
		if (value == null)
			return 3600;

		try
		{
			return Integer.parseInt(value);
		}
		catch (Exception e)
		{
			return 3600;
		}
	}

	public String getMonitorServerIP()
	{
		String value = getProperty(Key_MONITOR_SERVER_IP);
		if (value == null)
			return "127.0.0.1";

		return value;
	}

	public int getMonitorServerPort()
	{
		String value = getProperty(Key_MONITOR_SERVER_PORT);
		if (value == null)
			return 1199;

		try
		{
			return Integer.parseInt(value);
		}
		catch (Exception e)
		{
			return 1199;
		}
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		Enumeration em = prop.keys();
		String name = null;
		while (em.hasMoreElements())
		{
			name = (String) em.nextElement();
			// Entries come out in the Hashtable's enumeration order, not in file order.
			buff.append(name + "=" + prop.getProperty(name) + "\n");
		}
		return buff.toString();
	}
}
