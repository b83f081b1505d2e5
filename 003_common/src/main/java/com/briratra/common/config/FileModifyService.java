/*
 * Polls registered files on its own thread about every ten seconds and calls each file's listeners
 * when its modification time grows. Listeners are grouped per file name, and lastModifyTimes holds
 * the last time seen for each file. Polling happens only in run(), so only once this thread is
 * started.
 */
package com.briratra.common.config;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FileModifyService extends Thread
{

	private boolean isWorking = true;
	private ConcurrentMap<String, List<IFileModifyListener>> listeners = new ConcurrentHashMap<String, List<IFileModifyListener>>();
	private ConcurrentMap<String, Long> lastModifyTimes = new ConcurrentHashMap<String, Long>();
	private Object waitObj = new Object();

	private FileModifyService()
	{
	}

	private static FileModifyService instance = new FileModifyService();

	public static FileModifyService getInstance()
	{
		return instance;
	}

	public void myStop()
	{
		synchronized (waitObj)
		{
			isWorking = false;
			// Wakes the waiting loop at once, so it sees isWorking is false and exits without
			// waiting out the ten seconds.
			waitObj.notify();
		}
	}

	public void addListener(String fileName, IFileModifyListener listener)
	{
		if (listeners.containsKey(fileName))
		{
			List<IFileModifyListener> value = listeners.get(fileName);
			// Duplicates are found with equals, so registering the same listener twice for one
			// file keeps a single entry.
			if (!value.contains(listener))
				value.add(listener);
			return;
		}

		List<IFileModifyListener> value = new LinkedList<IFileModifyListener>();
		value.add(listener);
		listeners.put(fileName, value);
	}

	public void removeListener(String fileName)
	{
		// Drops every listener for the file; its recorded time in lastModifyTimes stays.
		listeners.remove(fileName);
	}

	@Override
	public void run()
	{
		while (isWorking)
		{
			try
			{
				synchronized (waitObj)
				{
					waitObj.wait(10000);
				}
				Iterator iter = listeners.keySet().iterator();
				while (iter.hasNext())
				{
					String fileName = (String) iter.next();
					File file = new File(fileName);
					if (file.exists())
					{
						long modifyTime = file.lastModified();
						if (!lastModifyTimes.containsKey(fileName))
						{
							// The first check only records a baseline, so a change made before a
							// file's first poll is not reported.
							lastModifyTimes.put(fileName, new Long(modifyTime));
						}
						else
						{
							if (modifyTime > lastModifyTimes.get(fileName))
							{
								synchronized (listeners)
								{
									List listenersList = listeners.get(fileName);
									if (listenersList != null)
									{
										for (int i = 0; i < listenersList.size(); i++)
										{
											IFileModifyListener listener = (IFileModifyListener) listenersList.get(i);
											listener.fileModified(fileName);
										}
									}
								}
								// The time is stored after all listeners have run; if one throws,
								// the catch below skips this update and the rest of the files, and
								// the same change is reported again on the next poll.
								lastModifyTimes.put(fileName, new Long(modifyTime));
							}
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
