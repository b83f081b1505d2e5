/*
 * Sends data-cache requests over pooled TCP connections and keeps client-side state about the
 * replies. operDC first refuses operations remembered as unsupported or asynchronous, then answers
 * from a local client cache on a hit. On a miss it serializes the request to a pool chosen by a
 * three-level config key fallback and lets the reply's result code update the remembered sets and
 * the client cache. Pools are built lazily from parsed config strings; failing pools are marked
 * inactive and a daemon thread probes them every minute.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCClient;
import com.briratra.common.cache.dc.IDCClientCache;
import com.briratra.common.cache.dc.IDCClientCachePool;
import com.briratra.common.cache.dc.IDCRequest;
import com.briratra.common.cache.dc.IDCResponse;
import com.briratra.common.cxpool.TCPClient;
import com.briratra.common.cxpool.TCPClientHash;
import com.briratra.common.cxpool.TCPClientPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DCClient implements IDCClient
{
	private static Logger logger = Logger.getLogger(DCClient.class.getName());
	private static DCClient instance=new DCClient();
	/**
	 * Maps a config key to the hash of pools for that key; the public methods read and extend it
	 * inside synchronized(tcpPoolMap).
	 */
	private static Map<String,TCPClientHash> tcpPoolMap=new HashMap<String,TCPClientHash>();
	/**
	 * Keyed by "ip:port/backip:backport", e.g. "h1:9001/null:0" without a standby, so config keys
	 * naming the same endpoints share one pool.
	 */
	private static HashMap<String,TCPClientPool> poolMap= new HashMap<String,TCPClientPool>();
	
	/**
	 * Names "service.oper" whose reply had result code 4; operDC returns null for them from then
	 * on, and nothing in this class removes them.
	 */
	private Set<String> unSupportedOper=new HashSet<String>();
	/**
	 * Names "service.oper" whose reply had result code 3; operDC returns null for them until
	 * clearAsyncOper removes the name.
	 */
	private Set<String> asyncOper=new HashSet<String>();//for support asynchronous and batch oper
	
	private DCClientCachePool clientCachePool=new DCClientCachePool();
	
	/**
	 * Pool names whose connection or call failed; operDC answers code 2 for them without using the
	 * network until the check thread gets a reply.
	 */
	private static Set<String> inactivePoolSet=new HashSet<String>();
	private ConnCheckThread connCheckThread=new ConnCheckThread();
	private DCClient()
	{
		connCheckThread.start();
	}
	/**
	 * Runs as a daemon so it does not keep the JVM alive, and it is the only code here that
	 * removes names from inactivePoolSet.
	 */
	private static class ConnCheckThread extends Thread
	{
		public ConnCheckThread()
		{
			this.setDaemon(true);
		}
		public void run()
		{
			List<String> tempPool=new LinkedList<String>();
			while(true)
			{
				tempPool.clear();
				synchronized(inactivePoolSet)
				{
					tempPool.addAll(inactivePoolSet);
				}
				for(int i=0;i<tempPool.size();i++)
				{
					// Each inactive pool gets one op 5 call; only when the reply int is read does
					// the pool leave the set, and an exception leaves it for the next round.
					TCPClient client=tcpPoolMap.get(tempPool.get(i)).getConnection("*");
					try{
							client.callOpInterface(5);
							client.get_int();
							synchronized(inactivePoolSet)
							{
								inactivePoolSet.remove(tempPool.get(i));
							}
					}
					catch(Exception ex)
					{
					}
					finally
					{
						if(client!=null)
						{
							tcpPoolMap.get(tempPool.get(i)).putConnection(client);
						}
					}
				}
				try{Thread.sleep(1000*60);}catch (Exception ex){}
			}
		}
	}
	public void clearAsyncOper(String serviceName,String operName)
	{
		synchronized(asyncOper)
		{
			asyncOper.remove(serviceName+"."+operName);
		}
	}
	public IDCClientCachePool getClientCachePool()
	{
		return clientCachePool;
	}
	public static DCClient getInstance()
	{
		return instance;
	}
	/**
	 * Sends the serialized request with op 2 to the pool of "dc.clearAsyncUpdateStatus.url"; it
	 * does nothing when that key is unconfigured or no connection is free, and failures and the
	 * reply int are discarded.
	 */
	public void clearAsyncUpdateStatus(IDCRequest request)
	{
		String keyName="dc.clearAsyncUpdateStatus.url";
		String poolName=keyName;
		TCPClient client=null;
		
		synchronized(tcpPoolMap)
		{
			if(!tcpPoolMap.containsKey(keyName))
			{
				if(DCCIConf.getInstance().getProperty(keyName)==null)
				{
					return;
				}
				else
				{
					initTCPPool(keyName);
					poolName=keyName;
				}
				
			}
			client=tcpPoolMap.get(poolName).getConnection("*");
		}

		if(client==null)
		{
			return;
		}
		try{
			ByteArrayOutputStream bos=new ByteArrayOutputStream(200);
			ObjectOutputStream out=new ObjectOutputStream(bos);
			out.writeObject(request);
			out.flush();
			byte[] objData=bos.toByteArray();
			client.put_byte(objData,0,objData.length);
			client.callOpInterface(2);
			client.get_int();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			if(client!=null)
			{
				tcpPoolMap.get(poolName).putConnection(client);
			}
		}
	}
	/**
	 * Returns null for unsupported or asynchronous operations, code 1 when no URL key is
	 * configured, code 2 when the pool is inactive or the call fails, and otherwise the server's
	 * response or a cached object with code 0.
	 */
	public IDCResponse operDC(IDCRequest request)
	{
		synchronized(unSupportedOper)
		{
			if(unSupportedOper.contains(request.getServiceName()+"."+request.getOperName()))
			{
				if(logger.isInfoEnabled())
				{
					logger.info("unSupported Oper--"+request.getServiceName()+"."+request.getOperName());
				}
				return null;
			}
		}
		synchronized(asyncOper)
		{
			if(asyncOper.contains(request.getServiceName()+"."+request.getOperName()))
			{
				return null;
			}
		}
		synchronized(clientCachePool)
		{
			// The client cache is indexed by service and operation name joined without a dot,
			// unlike the two name sets.
			IDCClientCache clientCache=clientCachePool.getClientCacheByServiceAndOperName(request.getServiceName()+request.getOperName());
			if(clientCache!=null)
			{	
				logger.info("clientCache exist!");
				// A hit returns code 0 with no network call; a miss sends this client's cache ID
				// and init parameters along with the request.
				Serializable obj=clientCache.getCacheObj(request.getRequestID(), request.getArgs());
				if(obj!=null)
				{
					if(logger.isInfoEnabled())
					{
						logger.info("object found in ClientCachePool--"+request.getServiceName()+"."+request.getOperName());
					}
					DCResponse response=new DCResponse();
					response.setResponseObj(obj);
					response.setResultCode(0);
					return response;
				}
				else
				{
					request.setClientCacheExist(true);
					request.setClientCacheID(clientCachePool.getCacheID(request.getServiceName()+request.getOperName()));
					request.setClientCacheParms(clientCache.getInitParms());
				}
			}
			else
			{
				request.setClientCacheExist(false);
				request.setClientCacheID(null);
				request.setClientCacheParms(null);
			}
		}
		// Lookup order is "services.<svc>.<op>.url", then "services.<svc>.*.url", then
		// "services.*.url"; e.g. with only the last key configured, svc a and op b use pool
		// "services.*.url".
		String keyName="services."+request.getServiceName()+"."+request.getOperName()+".url";
		String poolName=keyName;
		TCPClient client=null;
		IDCResponse response=null;
		synchronized(tcpPoolMap)
		{
			if(!tcpPoolMap.containsKey(keyName))//get pool
			{
				if(DCCIConf.getInstance().getProperty(keyName)!=null)
				{
					initTCPPool(keyName);
					poolName=keyName;
				}
				else
				{
					keyName="services."+request.getServiceName()+".*.url";
					if(DCCIConf.getInstance().getProperty(keyName)!=null)
					{
						initTCPPool(keyName);
						poolName=keyName;
					}
					else
					{
						keyName="services.*.url";
						if(DCCIConf.getInstance().getProperty(keyName)==null)
						{
							return generateError(1);
						}
						else
						{
							initTCPPool(keyName);
							poolName=keyName;
						}
					}
				}
			}
			synchronized(inactivePoolSet)
			{
				if(inactivePoolSet.contains(poolName))
				{
					return generateError(2);
				}
			}
			client=tcpPoolMap.get(poolName).getConnection("*");
		}
		
		// A null connection marks the pool inactive, so later calls get code 2 until the check
		// thread revives it.
		if(client==null)
		{//get conn error!
			synchronized(inactivePoolSet)
			{//set inactive
				inactivePoolSet.add(poolName);
			}
			return generateError(2);
		}
		
		try{
			if(logger.isInfoEnabled())
			{
				logger.info("sending DC Request--\r\n"+request.toString());
			}
			// The request goes as one Java-serialized byte array followed by op 1; a nonzero
			// status int returns code 2 but, unlike an exception, leaves the pool active.
			ByteArrayOutputStream bos=new ByteArrayOutputStream(200);
			ObjectOutputStream out=new ObjectOutputStream(bos);
			out.writeObject(request);
			out.flush();
			byte[] objData=bos.toByteArray();
			client.put_byte(objData,0,objData.length);
			
			client.callOpInterface(1);
			int result=client.get_int();
			if(result!=0){return generateError(2);}
			byte[] responseData=client.get_byteArray();
			
			ObjectInputStream in=new ObjectInputStream( new ByteArrayInputStream(responseData));		
			response=(IDCResponse)in.readObject();
			if(logger.isInfoEnabled())
			{
				if(response==null){logger.info("DC Response--\r\nResponse is null");return null;}
				else{logger.info("DC Response--\r\n"+response.toString());}
			}
			
			// Code 4 marks the operation unsupported for good and code 3 marks it asynchronous
			// until clearAsyncOper; both return null now and on later calls.
			if(response.getResultCode()==4)
			{
				synchronized(unSupportedOper)
				{
					unSupportedOper.add(request.getServiceName()+"."+request.getOperName());
				}
				return null;
			}
			if(response.getResultCode()==3)
			{
				synchronized(asyncOper)
				{
					asyncOper.add(request.getServiceName()+"."+request.getOperName());
				}
				return null;
			}
			
			if(response.getResultCode()==0)
			{
				// With a cache ID the reply feeds a local cache; without one, any cache the
				// request named is removed.
				if(response.getCacheID()!=null)
				{
					synchronized(clientCachePool)
					{
						IDCClientCache clientCache=clientCachePool.getClientCache(response.getCacheID());
						// The existing cache is reused only when the request carried a cache ID
						// equal to the reply's; otherwise an old differing cache is dropped and a
						// new one may be built.
						if(clientCache!=null && ( request.getClientCacheID()!=null && (request.getClientCacheID()==null || response.getCacheID().equals(request.getClientCacheID()))))
						{
							clientCache.process(request, response);
						}
						else
						{
							if(request.getClientCacheID()!=null && !response.getCacheID().equals(request.getClientCacheID()))
							{
								clientCachePool.removeClientCache(request.getClientCacheID());
							}
							
							if(response.getClientCacheClassName()!=null)
							{
								// The server-named cache class is loaded by name and needs a
								// public no-argument constructor; it processes this reply before
								// being registered under its ID and the service-operation name.
								clientCache=(IDCClientCache)Class.forName(response.getClientCacheClassName()).newInstance();
								clientCache.process(request, response);
								clientCachePool.addClientCache(response.getCacheID(),request.getServiceName()+request.getOperName(), clientCache);
							}
						}
					}
				}
				else
				{
					if(request.getClientCacheID()!=null)
					{
						clientCachePool.removeClientCache(request.getClientCacheID());
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception here, from serialization, the socket, class loading or a cast, marks
			// the pool inactive and returns code 2.
			synchronized(inactivePoolSet)
			{//set inactive
				inactivePoolSet.add(poolName);
			}
			logger.error("",ex);
			return generateError(2);
		}
		finally
		{
			if(client!=null)
			{
				tcpPoolMap.get(poolName).putConnection(client);
			}
		}
		return response;
	}
	
	/**
	 * Announces clientID with op 3 to the pool of "dc.clientStart.url"; it returns quietly when
	 * the key is absent, no connection is free, or the call fails.
	 */
	public void start(String clientID)
	{
		String keyName="dc.clientStart.url";
		String poolName=keyName;
		TCPClient client=null;
		
		synchronized(tcpPoolMap)
		{
			if(!tcpPoolMap.containsKey(keyName))
			{
				if(DCCIConf.getInstance().getProperty(keyName)==null)
				{
					return;
				}
				else
				{
					initTCPPool(keyName);
					poolName=keyName;
				}
			}
			client=tcpPoolMap.get(poolName).getConnection("*");
		}

		if(client==null)
		{
			return;
		}

		try{
			client.put_string(clientID);
			client.callOpInterface(3);
			int result=client.get_int();
			if(result!=0){return;}
		}
		catch(Exception ex)
		{
		}
		finally
		{
			if(client!=null)
			{
				tcpPoolMap.get(poolName).putConnection(client);
			}
		}
	}
	
	/**
	 * Announces clientID with op 4 to the pool of "dc.clientStop.url", then closes every pool on
	 * all paths, including when the key is absent or no connection is free.
	 */
	public void stop(String clientID)
	{
		String keyName="dc.clientStop.url";
		String poolName=keyName;
		TCPClient client=null;
		
		synchronized(tcpPoolMap)
		{
			if(!tcpPoolMap.containsKey(keyName))
			{
				if(DCCIConf.getInstance().getProperty(keyName)==null)
				{
					close();
					return;
				}
				else
				{
					initTCPPool(keyName);
					poolName=keyName;
				}
			}
			client=tcpPoolMap.get(poolName).getConnection("*");
		}
		if(client==null)
		{
			close();
			return;
		}

		try{
			client.put_string(clientID);
			client.callOpInterface(4);
			client.get_int();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			if(client!=null)
			{
				tcpPoolMap.get(poolName).putConnection(client);
			}
		}
		close();
	}
	private void close()
	{
		Iterator iter = tcpPoolMap.keySet().iterator();
		while(iter.hasNext())
		{
			TCPClientHash client=tcpPoolMap.get(iter.next());
			client.close();
		}
	}

	private IDCResponse generateError(int error)
	{
		DCResponse response=new DCResponse();
		response.setResultCode(error);
		return response;
	}
	/********************** 私有连接池例程 **********************/
	private void initTCPPool(String poolName)
	{

		// Each parsed entry yields a primary "ip:port", an optional standby and a key list; the
		// pool for those endpoints is shared, and its key list is registered in this config key's
		// TCPClientHash.
		String address[][] = conUrlUtil(DCCIConf.getInstance().getProperty(poolName));

		if(address == null)
		{
			logger.error("No UserInfoDC Information!");
			return;
		}
		else
		{
			for(int m=0;m<address.length;m++)
			{
				if(logger.isDebugEnabled())
				{
					logger.debug("UserInfoDC: "+address[m][0]+"/"+address[m][1]+"/"+address[m][2]);
				}
				String poolinfo[] = address[m];
				
			    int index = poolinfo[0].indexOf(":");
			    String ip=poolinfo[0].substring(0,index).trim();
			    // A port that does not parse falls back to 9995, e.g. "h1:" gives port 9995.
			    int port=9995;
			    try{
			    	port = Integer.parseInt(poolinfo[0].substring(index+1).trim());
			    }catch(Exception ex){}
			    
			    String backip = null;
			    int backport=0;
			    // Without a standby, backip stays null and backport 0; a standby port that does
			    // not parse takes the primary port.
			    if(poolinfo[1] != null && !"".equalsIgnoreCase(poolinfo[1]))
			    {
				    index = poolinfo[1].indexOf(":");
				    backip = poolinfo[1].substring(0,index).trim();
				    backport=port;
				    try{
					    backport = Integer.parseInt(poolinfo[1].substring(index+1).trim());
					}catch(Exception ex){}
				 }
		
			    
			    TCPClientPool pool=poolMap.get(ip+":"+port+"/"+backip+":"+backport);

			    if(pool==null)
			    {
			      pool = new TCPClientPool(ip, port,backip,backport);
			      poolMap.put(ip+":"+port+"/"+backip+":"+backport, pool);
			    }
			    else
			    {
			      pool.incActiveConnections(1);
			    }
				if (!tcpPoolMap.containsKey(poolName)) {
					tcpPoolMap.put(poolName, new TCPClientHash());
				}

			    tcpPoolMap.get(poolName).putPool(parseKeys(poolinfo[2]), pool);
			}
		}
	}
	
	/********************** 解析部分 **********************/
	private String[] parseKeys(String text)
	{
		// Splits the bracketed key list on commas and trims each part, e.g. " a, b" gives
		// ["a","b"]; null input gives null.
		if(text == null)
	      return null;
		String keys[] = text.split(",");
		if(keys != null)
		{
			for(int i=0;i<keys.length;i++)
			{
				keys[i] = keys[i].trim();
			}
			return keys;
		}
	    return keys;
	}
	/********************** 解析部分 **********************/
	/**
	 * 按"@"拆分配置串，每行解析出主地址、备用地址和key列表（[]中的内容），返回二维数组。
	 */
	private String[][] conUrlUtil(String keyUrl)
	{
		String conflines[] = keyUrl.split("@");
		String[][] parsedconf = new String[conflines.length][];
		for(int m=0;m<conflines.length;m++)
		{
			String cons[] = new String[3];
			parsedconf[m] = cons;
			// Lowercased first, so "STANDBY" also matches and keys are kept in lower case.
			keyUrl = conflines[m].toLowerCase();
			String standKeyUrl=null;
			String keykeyUrl=null;
			String nexusUrl=null;
		    String nexusUrlBy=null;
		    // Standby is recognized only after position 0; e.g. "h1x9001standbyh2x9002[k1,k2]"
		    // gives "h1:9001", "h2:9002" and "k1,k2".
		    int iStandby=keyUrl.indexOf("standby");
		    int index = 0;
		    if(iStandby>0)
		    {
		      standKeyUrl = keyUrl.substring(iStandby+7,keyUrl.length());
		  	 if (logger.isDebugEnabled()) {
				logger.debug("The standby url is " + standKeyUrl);
			}
		      keykeyUrl = keyUrl.substring(0,iStandby);
		  	 if (logger.isDebugEnabled()) {
					logger.debug("The key Url is " + keykeyUrl);
				}

		      // Every 'x' becomes ':', turning "hostxport" into "host:port"; text from '!' or,
		      // failing that, '[' onward is cut off.
		      nexusUrlBy = standKeyUrl.replace('x',':').trim();
		      nexusUrl = keykeyUrl.replace('x',':').trim();
		      index = nexusUrl.indexOf('!');
		      if(index != -1)
		        nexusUrl = nexusUrl.substring(0,index).trim();
		      else
		      {
		        index = nexusUrl.indexOf('[');
		        if(index != -1)
		          nexusUrl = nexusUrl.substring(0,index).trim();
		      }
		      index = nexusUrlBy.indexOf('!');
		      if(index != -1)
		        nexusUrlBy = nexusUrlBy.substring(0,index).trim();
		      else
		      {
		        index = nexusUrlBy.indexOf('[');
		        if(index != -1)
		          nexusUrlBy = nexusUrlBy.substring(0,index).trim();
		      }
		    }
		    else
		    {
		      //如果没有standby则按正常的方式处理
			if (logger.isDebugEnabled()) {
				logger.debug("no stantby host.");
			}
		      nexusUrl = keyUrl.replace('x',':').trim();
		      index = nexusUrl.indexOf('!');
		      if(index != -1)
		        nexusUrl = nexusUrl.substring(0,index).trim();
		      else
		      {
		        index = nexusUrl.indexOf('[');
		        if(index != -1)
		          nexusUrl = nexusUrl.substring(0,index).trim();
		      }
		    }
		    cons[0]=nexusUrl;
		    cons[1]=nexusUrlBy;

			// Keys come from the first '[' and first ']' in the entry; without both, cons[2] is
			// null and parseKeys later returns null.
			iStandby = keyUrl.indexOf('[');
		    index = keyUrl.indexOf(']');
		    if(iStandby != -1 && index != -1)
		    	cons[2]=keyUrl.substring(iStandby+1,index).trim();
		    else
		    	cons[2]=null;
		 }
		 return parsedconf;
	}
}
