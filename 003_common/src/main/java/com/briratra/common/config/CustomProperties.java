/*
 * Parses a plain key=value text stream into a Hashtable, plus a list of key names in the order
 * they were read.
 */
package com.briratra.common.config;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CustomProperties
{
	private static Logger logger = Logger.getLogger(CustomProperties.class);

	private Hashtable<String, String> propsMap = new Hashtable<String, String>();
	private List<String> propNamesList = new ArrayList<String>();

	public void load(InputStream in)
	{
		try
		{
			propsMap.clear();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().equals(""))
					continue;

				if (line.startsWith("#"))
					continue;

				// A split limit of 2 keeps any later '=' in the value, so "a=b=c" gives key "a"
				// and value "b=c"; lines without '=' are skipped, and only lines with '#' in the
				// first column count as comments.
				String values[] = line.split("=", 2);
				if (values.length == 2)
				{
					propsMap.put(values[0].trim(), values[1].trim());
					// A key that appears twice keeps its last value in the map but is added to the
					// list each time.
					propNamesList.add(values[0].trim());
				}
				else
					continue;
			}
		}
		catch (Exception e)
		{

		}
	}

	public String getProperty(String name)
	{
		return propsMap.get(name);
	}

	public Iterator getPropNamesIter()
	{
		return propsMap.keySet().iterator();
	}

	public List<String> getPropNamesList()
	{
		return propNamesList;
	}

	public Enumeration propertyNames()
	{
		return propsMap.keys();
	}
}
