/*
 * Reads data-cache server settings from "dc.properties" through a shared CommonConfig, returning a
 * fixed default whenever a value is missing or does not parse.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCConfig;
import com.briratra.common.config.CommonConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DCConfig implements IDCConfig
{
	private static Logger logger = Logger.getLogger(DCConfig.class.getName());
	private CommonConfig conf=CommonConfig.getInstance("dc.properties");

	private static IDCConfig instance=new DCConfig();
	private DCConfig()
	{
	}
	public static IDCConfig getInstance()
	{
		return instance;
	}
	private String getProperty(String key)
	{
		return conf.getProperty(key);
	}
	public int getDCPort()
	{
		// A missing key makes parseInt fail on null, so 9111 is returned; "abc" gives 9111 too.
		try
		{
			return Integer.parseInt(getProperty("DCPort"));
		}
		catch(Exception ex)
		{
			return 9111;
		}
	}
	
	public String getDCSubName()
	{
		try
		{
			// A missing key throws on toString(), so the default "01" is returned.
			return getProperty("DCSubName").toString();
		}
		catch(Exception ex)
		{
			return "01";
		}
	}
	public int getDCExitPort()
	{
		try
		{
			return Integer.parseInt(getProperty("DCExitPort"));
		}
		catch(Exception ex)
		{
			return 9112;
		}
	}
	public int getDCHandlerNum()
	{
		try
		{
			return Integer.parseInt(getProperty("DCHandlerNum"));
		}
		catch(Exception ex)
		{
			return 10;
		}
	}
	/**
	 * Splits "DCScheduleTasks" on commas without trimming, e.g. "a,b" gives [a, b]; a missing key
	 * makes the tokenizer throw and an empty list is returned.
	 */
	public List<String> getScheduleTasks()
	{
		try
		{
			String scheduleTasks=getProperty("DCScheduleTasks");
			StringTokenizer tokens=new StringTokenizer(scheduleTasks,",");
			List<String> scheduleTasksList=new LinkedList<String>();
			while(tokens.hasMoreTokens())
			{
				String taskServiceName=tokens.nextToken();
				scheduleTasksList.add(taskServiceName);
			}
			return scheduleTasksList;
		}
		catch(Exception ex)
		{
			return new LinkedList<String>();
		}
	}
}
