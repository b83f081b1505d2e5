/*
 * Listens on a TCP port for notifications and handles each connection on its own NotifyHandler
 * thread, which forwards to DCNotify. run accepts until myStop closes the server socket, making
 * accept throw and ending the loop, then waits for every handler still active at that point. Each
 * connection sends a UTF method name followed by its payload through one ObjectInputStream.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCNotifyServer;
import com.briratra.common.cache.dc.IDCRequest;
import com.briratra.common.cache.dc.IDCResponse;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class DCNotifyServer implements IDCNotifyServer
{
private static Logger logger=Logger.getLogger(DCNotifyServer.class);
/**
 * Created eagerly with the class, so the port lookup in the constructor runs once at class load.
 */
private static IDCNotifyServer instance=new DCNotifyServer();
private DCNotify dcNotify=new DCNotify();
private boolean stopFlag=false;
private java.net.ServerSocket notifyServer;
private List<NotifyHandler> activeNotifyHandler=Collections.synchronizedList(new LinkedList<NotifyHandler>());
/**
 * Defaults to 9678; the constructor tries the ReceiveDCNotifyPort system property, then DCCIConf,
 * and keeps the default if both fail, logging only the first error.
 */
private int receiveNotifyPort=9678;

private DCNotifyServer()
{
	try
	{
		logger.info("try to get ReceiveDCNotifyPort from system properties...");
		receiveNotifyPort=Integer.parseInt(System.getProperty("ReceiveDCNotifyPort"));
	} catch (Exception e)
	{
		try
		{
			logger.info("try to get ReceiveDCNotifyPort from dcci.properties...");
			receiveNotifyPort=DCCIConf.getInstance().getReceiveNotifyPort();
		} catch (Exception ee)
		{
			logger.error("",e);
		}
	}
}

public int getReceiveNotifyPort()
{
	return receiveNotifyPort;
}

/**
 * Only has an effect before run opens the server socket.
 */
public void setReceiveNotifyPort(int receiveNotifyPort)
{
	this.receiveNotifyPort = receiveNotifyPort;
}

public static IDCNotifyServer getInstance()
{
	return instance;
}

public void myStop()
{
	synchronized (this)
	{
		// stopFlag alone cannot end the loop while accept blocks; closing the socket unblocks it.
		stopFlag=true;
		try
		{
			notifyServer.close();
		} catch (Exception e){}
		this.notify();
	}
}

public void cacheExpired(String cacheID)
{
	dcNotify.notifyCacheExpired(cacheID);
}

public void asyncResponse(IDCRequest request, IDCResponse response)
{
	dcNotify.processAsyncResponse(request,response);
}

public void run()
{
	try
	{
		notifyServer=new java.net.ServerSocket(receiveNotifyPort);
		while (!stopFlag)
		{
			java.net.Socket notify=notifyServer.accept();
			NotifyHandler notifyHandler=new NotifyHandler(notify,this);
			activeNotifyHandler.add(notifyHandler);
			notifyHandler.start();
		}
	} catch (Exception e)
	{
		
	}
	List<NotifyHandler> handlers;
	// Copied under the list's own monitor, the lock synchronizedList uses, because handlers remove
	// themselves while finishing; each copied handler is then polled every 100 ms until it dies.
	synchronized (activeNotifyHandler)
	{
		handlers=new ArrayList<NotifyHandler>(activeNotifyHandler);
	}
	for (int i=0;i<handlers.size();i++)
	{
		while (handlers.get(i).isAlive())
		{
			try
			{
				Thread.sleep(100);
			} catch (Exception e){}
		}
	}
}

private static class NotifyHandler extends Thread
{
	private java.net.Socket notify;
	private DCNotifyServer parent;
	
	public NotifyHandler(java.net.Socket notify,DCNotifyServer parent)
	{
		this.notify=notify;
		this.parent=parent;
	}
	
	public void run()
	{
		try
		{
			// Ten-second read timeout, so a silent peer ends in the swallowed exception instead of
			// holding the thread.
			this.notify.setSoTimeout(10000);
			ObjectInputStream in=new ObjectInputStream(notify.getInputStream());
			String method=in.readUTF();
			if (method.equals("cacheExpired"))
			{
				String cacheID=in.readUTF();
				parent.cacheExpired(cacheID);
			} else if (method.equals("asyncResponse"))
			{
				IDCRequest request=(IDCRequest)in.readObject();
				IDCResponse response=(IDCResponse)in.readObject();
				// The trailing int is read and discarded; any other method name or read error just
				// closes the connection.
				in.readInt();
				parent.asyncResponse(request,response);
			}
		} catch (Exception e)
		{
		} finally
		{
			try
			{
				notify.close();
			} catch (Exception e){}
			// Removing itself keeps run's final wait limited to handlers still working.
			parent.activeNotifyHandler.remove(this);
		}
	}
}

}
