/*
 * Builds one shared instance when the class loads and wires the cache framework's parts into it.
 * The client configuration, client, server configuration and notify server come from their own
 * singletons, while the database saver is created new here. Each getter only returns the stored
 * field.
 */
package com.briratra.common.cache.dc;

import com.briratra.common.cache.dc.impl.DCCIConf;
import com.briratra.common.cache.dc.impl.DCClient;
import com.briratra.common.cache.dc.impl.DCConfig;
import com.briratra.common.cache.dc.impl.DCDBSaver;
import com.briratra.common.cache.dc.impl.DCNotifyServer;

import org.apache.log4j.Logger;

public class DCFactory {
	private static Logger logger = Logger.getLogger(DCFactory.class.getName());
	
    /**
     * This is declared after logger, so logger is already set when the constructor needs it.
     */
    private static DCFactory instance=new DCFactory();
    
    private IDCCIConf dcciConf;
    private IDCClient dcClient;
    private IDCConfig dcConfig;
    private IDCNotifyServer dcNotifyServer;
    private IDCDBSaver dbSaver;
    
    private DCFactory(){
    	// Any exception is only logged, so fields assigned after the failing call stay null and
    	// their getters return null.
    	try{
	    	dcciConf = DCCIConf.getInstance();
	    	dcClient = DCClient.getInstance();
	    	dcConfig = DCConfig.getInstance();
	    	dcNotifyServer = DCNotifyServer.getInstance();
	    	dbSaver = new DCDBSaver();
    	}catch(Exception e){
            logger.error("", e);
    	}
    }
   
    public static DCFactory getInstance(){
        return instance;
    }

	public IDCDBSaver getDCDBSaver() {
		return dbSaver;
	}

	public IDCCIConf getDCCIConfig() {
		return dcciConf;
	}

	public IDCClient getDCClient() {
		return dcClient;
	}

	public IDCConfig getDCConfig() {
		return dcConfig;
	}

	public IDCNotifyServer getDCNotifyServer() {
		return dcNotifyServer;
	}
}
