/*
 * Holds the values of an IDCRequest, each read and written through a getter and setter: ids,
 * service and operation names, argument values with argument class names as strings, and
 * client-cache settings.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DCRequest implements IDCRequest
{
private Serializable[] args;
private String clientID;
private String operName;
private String serviceName;
/**
 * False until set.
 */
private boolean clientCacheExist=false;
private String requestID;
private String clientCacheID;
/**
 * Never null: starts empty and setClientCacheParms swaps null for a new map, so addClientCacheParm
 * can always put into it.
 */
private Map<String,Serializable> clientCacheParms=new HashMap<String,Serializable>();
private String[] argClasses;

/**
 * One "name:value" per CRLF-ended line, argClasses joined with a trailing comma and left empty
 * when null; args and clientCacheParms are not printed.
 */
@Override
public String toString()
{
	StringBuffer result=new StringBuffer();
	result.append(new StringBuilder("clientID:").append(clientID).append("\r\n").toString()); 
	result.append(new StringBuilder("operName:").append(operName).append("\r\n").toString()); 
	result.append(new StringBuilder("serviceName:").append(serviceName).append("\r\n").toString()); 
	result.append(new StringBuilder("clientCacheExist:").append(clientCacheExist).append("\r\n").toString()); 
	result.append(new StringBuilder("requestID:").append(requestID).append("\r\n").toString()); 
	result.append(new StringBuilder("clientCacheID:").append(clientCacheID).append("\r\n").toString()); 
	result.append("argClasses:");
	for (int i=0; argClasses!=null && i<argClasses.length; i++)
	{
		result.append(new StringBuilder(String.valueOf(argClasses[i])).append(",").toString());
	}
	result.append("\r\n");
	
	return result.toString();
}

public String[] getArgClasses()
{
	return argClasses;
}

public void setArgClasses(String[] argClasses)
{
	this.argClasses = argClasses;
}

public Serializable[] getArgs()
{
	return args;
}

public void setArgs(Serializable[] args)
{
	this.args = args;
}

public boolean isClientCacheExist()
{
	return clientCacheExist;
}

public void setClientCacheExist(boolean clientCacheExist)
{
	this.clientCacheExist = clientCacheExist;
}

public String getClientID()
{
	return clientID;
}

public void setClientID(String clientID)
{
	this.clientID = clientID;
}

public String getOperName()
{
	return operName;
}

public void setOperName(String operName)
{
	this.operName = operName;
}

public String getServiceName()
{
	return serviceName;
}

public void setServiceName(String serviceName)
{
	this.serviceName = serviceName;
}

public String getRequestID()
{
	return requestID;
}

public void setRequestID(String requestID)
{
	this.requestID = requestID;
}

public String getClientCacheID()
{
	return clientCacheID;
}

public void setClientCacheID(String clientCacheID)
{
	this.clientCacheID = clientCacheID;
}

/**
 * Returns the live map, not a copy, so changes made by the caller show up in this request.
 */
public Map<String,Serializable> getClientCacheParms()
{
	return clientCacheParms;
}

public void setClientCacheParms(Map<String,Serializable> clientCacheParms)
{
	if (clientCacheParms == null)
	{
		this.clientCacheParms=new HashMap<String,Serializable>();
	} else
	{
		// A non-null map is kept by reference, so the caller's later changes to it also show here.
		this.clientCacheParms=clientCacheParms;
	}
}

public void addClientCacheParm(String name,Serializable value)
{
	this.clientCacheParms.put(name,value);
}

}
