/*
 * Reads a key=value file found on the classpath into a CustomProperties and keeps one CommonConfig
 * per requested name in a static map. getInstance resolves the resource to a filesystem path and
 * builds the instance, which reads the file at once. When monitoring is requested, it registers
 * that instance and any extra listeners with the FileModifyService singleton under that path. When
 * the service reports a newer modification time, fileModified rereads the file and swaps in the
 * new property set.
 */
package com.briratra.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CommonConfig implements IFileModifyListener
{
	private static Logger logger = Logger.getLogger(CommonConfig.class.getName());
	/**
	 * Keyed by the name as passed to getInstance, not by the resolved path.
	 */
	private static Map<String, CommonConfig> instanceMap = new HashMap<String, CommonConfig>();

	private String fullName;

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public void addFileModifyListener(IFileModifyListener listener)
	{
		FileModifyService.getInstance().addListener(this.fullName, listener);
	}

	/**
	 * 单实例，同一文件名相同的不需要重新建
	 */
	public static CommonConfig getInstance(String configFileName, boolean monitorModify, List modifyListeners)
	{
		logger.debug("getting FullName...");
		String fullName = getFullFileName(configFileName);
		logger.debug(fullName);
		// A cached instance is returned as is, so monitorModify and modifyListeners are ignored on
		// every later call for the same name.
		if (instanceMap.containsKey(configFileName))
			return instanceMap.get(configFileName);

		CommonConfig instance = new CommonConfig(fullName);
		instance.setFullName(fullName);
		if (monitorModify)
		{
			FileModifyService.getInstance().addListener(fullName, instance);
			if (modifyListeners != null)
			{
				for (int i = 0; i < modifyListeners.size(); i++)
				{
					// Each element must implement IFileModifyListener, or the cast throws
					// ClassCastException.
					IFileModifyListener listener = (IFileModifyListener) modifyListeners.get(i);
					FileModifyService.getInstance().addListener(fullName, listener);
				}
			}
		}
		instanceMap.put(configFileName, instance);
		return instance;
	}

	private static String getFullFileName(String configFileName)
	{
		URL url = CommonConfig.class.getResource("/" + configFileName);
		String file = "";
		try
		{
			// Decoding turns URL escapes such as %20 back into characters, so a path with spaces
			// can be opened as a File; if decoding fails, the raw URL path is returned.
			file = URLDecoder.decode(url.getFile(), "UTF-8");
		}
		catch (Exception e)
		{
			logger.error(e);
			return url.getFile();
		}

		try
		{
			File configFile = new File(file);
			return configFile.getPath();
		}
		catch (Exception e)
		{

		}
		return file;
	}

	/**
	 * 单实例，同一文件名相同的不需要重新建
	 */
	public static CommonConfig getInstance(String configFileName)
	{
		return getInstance(configFileName, true, null);
	}

	public static CommonConfig getInstance(String configFileName, List modifyListeners)
	{
		return getInstance(configFileName, true, modifyListeners);
	}

	private CustomProperties prop = new CustomProperties();
	private long lastInitTime;
	private String ConfigFile;

	public long getLastInitTime()
	{
		return lastInitTime;
	}

	private CommonConfig(String configFileName)
	{
		this.ConfigFile = configFileName;
		try
		{
			// Only opening the file can throw here, since CustomProperties.load catches its own
			// errors; on failure the instance stays empty and getLastInitTime returns 0.
			initfromFile();
		}
		catch (IOException ee)
		{
		}
	}

	private void initfromFile() throws IOException
	{
		FileInputStream fin = new FileInputStream(ConfigFile);
		prop.load(fin);
		try
		{
			fin.close();
		}
		catch (Exception e)
		{
		}
		lastInitTime = System.currentTimeMillis();
	}

	public String getProperty(String propName)
	{
		return prop.getProperty(propName);
	}

	public List<String> getPropertyNameList()
	{
		return prop.getPropNamesList();
	}

	public CustomProperties getProperties()
	{
		return prop;
	}

	public void fileModified(String fileName)
	{
		FileInputStream fin = null;
		try
		{
			CustomProperties prop = new CustomProperties();
			fin = new FileInputStream(fileName);
			prop.load(fin);
			// The field is replaced only after a full load, so readers see either the old or the
			// new set; if opening fails, the old set stays but lastInitTime is still updated.
			this.prop = prop;
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				fin.close();
			}
			catch (Exception ee)
			{
			}
		}
		lastInitTime = System.currentTimeMillis();
	}
}
