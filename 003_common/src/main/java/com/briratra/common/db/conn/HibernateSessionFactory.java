/*
 * Gives each thread its own Hibernate Session through a ThreadLocal and builds the SessionFactory
 * lazily. It builds from the classpath config file, or from the backup file when that file exists
 * and is selected. Unless the check method is 2, two maps record each session's open time and
 * last-get time. Before opening a session, getSession runs checkSessions, which closes sessions
 * that are closed or idle. Unless the method is 1, it also closes least recently used sessions
 * while the count is at the maximum. rebuildSessionFactory closes every tracked session first, so
 * switching config or custom classes ends the sessions of all threads. Every method that touches
 * the two maps is synchronized on the class.
 */
package com.briratra.common.db.conn;

import com.briratra.common.config.OVTConfig;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateSessionFactory {

	private static Logger logger = Logger.getLogger(HibernateSessionFactory.class);
	
	/** 
	 * Location of hibernate.cfg.xml file.
	 * Location should be on the classpath as Hibernate uses  
	 * #resourceAsStream style lookup for its configuration file. 
	 * The default classpath location of the hibernate config file is 
	 * in the default package. Use #setConfigFile() to update 
	 * the location of the configuration file for the current session.   
	 */
	private static String CONFIG_FILE_LOCATION = "/hibernate.cfg.xml";
	private static String BAK_CONFIG_FILE_LOCATION = "/hibernate.bak.cfg.xml";
	/**
	 * Holds one session per thread; repeated getSession calls on a thread return the same session
	 * until it is closed.
	 */
	private static final ThreadLocal<Session> threadLocal = new ThreadLocal<Session>();
	private static Configuration configuration = new Configuration();
	private static org.hibernate.SessionFactory sessionFactory;
	private static String configFile = CONFIG_FILE_LOCATION;
	private static String bakConfigFile = BAK_CONFIG_FILE_LOCATION;
	/**
	 * Open time is written once per session; the last-get map is refreshed on every get, and both
	 * are keyed by the Session object.
	 */
	private static Map<Session,Long> sessionOpenTimeMap = new HashMap<Session, Long>();
	private static Map<Session,Long> sessionLastGetTimeMap = new HashMap<Session, Long>();
	/**
	 * Starts at class load, so the first time-based sweep can happen 60 s later.
	 */
	private static long lastCheckSessionsTime = System.currentTimeMillis();
	private static List<Class<?>> customHibernateClasses;
	
	private static boolean usingBakConfig = false;
	private static boolean existBakConfig = false;
	
	static {
		try{
			// The backup configuration can be switched to only when its file is on the class path.
			existBakConfig = HibernateSessionFactory.class.getResource(BAK_CONFIG_FILE_LOCATION)!=null;
		}catch(Exception e){
			existBakConfig = false;
		}
	}
	
	public synchronized static boolean isUsingBakConfig(){
		return usingBakConfig;
	}
	/**
	 * Does nothing if the value is unchanged or no backup file exists; otherwise the rebuild
	 * closes all tracked sessions.
	 */
	public synchronized static void setUsingBakConfig(boolean _usingBakConfig){
		if((usingBakConfig != _usingBakConfig)&&existBakConfig){
			usingBakConfig = _usingBakConfig;
			rebuildSessionFactory();
		}
	}
	
    protected HibernateSessionFactory() {
    }
    
    /**
     * Closes only the sessions in the tracking maps; other threads keep the closed sessions in
     * their ThreadLocal until getSession sees them closed and replaces them.
     */
    private synchronized static void closeAllSessions(){
    	logger.warn("close all sessions ...");
    	
    	Iterator<Session> iter = sessionLastGetTimeMap.keySet().iterator();
    	while(iter.hasNext()){
    		Session session = iter.next();
    		if(session.isOpen()){
    			session.close();
    		}
    	}
    	sessionOpenTimeMap.clear();
    	sessionLastGetTimeMap.clear();
    }
    
    /**
     * With check method 2 the maps are never filled, so there is nothing to remove.
     */
    private synchronized static void removeSessionFromPool(Session session){
    	if(OVTConfig.getInstance()
		.getHibernateSessionCheckMethod() == 2){
    		return;
    	}
		sessionOpenTimeMap.remove(session);
		sessionLastGetTimeMap.remove(session);
    }
    
    private synchronized static void checkSessions(){
    	if(OVTConfig.getInstance()
    		.getHibernateSessionCheckMethod() == 2){
    		return;
    	}
    	// Sweeps only when the count has reached the maximum or 60 s have passed; e.g. maximum 50,
    	// 10 open and 30 s since the last sweep returns at once.
    	if((sessionOpenTimeMap.size() < OVTConfig.getInstance()
    			.getHibernateSessionMaxSize())&&(System.currentTimeMillis() - lastCheckSessionsTime < 60000)){
    		return;
    	}
		lastCheckSessionsTime = System.currentTimeMillis();
    	logger.warn("checkSessions ...");
    	
    	Iterator<Session> iter = sessionLastGetTimeMap.keySet().iterator();
		// Candidates are collected first and removed afterwards, so the maps are not changed while
		// being iterated.
		List<Session> invalidSessions = new ArrayList<Session>();
		while(iter.hasNext()){
			Session session = iter.next();
			if(!session.isOpen()){
				invalidSessions.add(session);
				continue;
			}
			Long lastGetTime = sessionLastGetTimeMap.get(session);
			// With an expiry of 300 seconds, a session whose last get was more than 300000 ms ago
			// is collected.
			if(System.currentTimeMillis()-lastGetTime > OVTConfig.getInstance()
					.getHibernateSessionExpiredSeconds()*1000){
				invalidSessions.add(session);
			}
		}
    	logger.warn("invalidSession count:"+invalidSessions.size());
		for(int i = 0;i < invalidSessions.size();i++){
			Session session = invalidSessions.get(i);
			if(session.isOpen()){
				session.close();
			}
			sessionOpenTimeMap.remove(invalidSessions.get(i));
			sessionLastGetTimeMap.remove(invalidSessions.get(i));
		}
		
		if(OVTConfig.getInstance()
	    		.getHibernateSessionCheckMethod() == 1){
		    //checkMethod = 1,不按照最大session大小进行关闭session！
		    return;	
	    }
		
		if((sessionOpenTimeMap.size() > 0)&&(sessionOpenTimeMap.size() >= OVTConfig.getInstance()
				.getHibernateSessionMaxSize())){
	    	logger.warn("open session count too much:"+sessionOpenTimeMap.size());
		}
		// Closes least recently used sessions until the count drops below the maximum. A session
		// in a transaction is another thread's work in progress and stays open, so the loop also
		// ends when only such sessions are left.
		while((sessionOpenTimeMap.size() > 0)&&(sessionOpenTimeMap.size() >= OVTConfig.getInstance()
				.getHibernateSessionMaxSize())){
			//没有可用的session，关闭最久未使用的一个
			iter = sessionLastGetTimeMap.keySet().iterator();
			Session expiredSession = null;
			Long lastGetTime = null;
			while(iter.hasNext()){
				Session session = iter.next();
				Long getTime = sessionLastGetTimeMap.get(session);
				if(session.isOpen() && session.getTransaction().isActive()){
					continue;
				}
				// Keeps the smallest last-get time, e.g. times 100, 50 and 80 select the session
				// at 50; sessions already closed remain candidates.
				if(expiredSession == null || getTime < lastGetTime){
					lastGetTime = getTime;
					expiredSession = session;
				}
			}
			if(expiredSession == null){
				break;
			}

			if(expiredSession.isOpen()){
				if(logger.isInfoEnabled()) {
		    		logger.info("no available session,remove earlyest open session--open time:"+new Date(sessionOpenTimeMap.get(expiredSession)));
		    	}
				try{
					// The JDBC connection is closed explicitly before the session.
					expiredSession.connection().close();
					expiredSession.close();
				}catch(Exception e){
					logger.warn("close session/connection Exception",e);
				}
			}
			// Removed from both maps even when closing failed, so each pass shrinks the count and
			// the loop ends.
			sessionOpenTimeMap.remove(expiredSession);
			sessionLastGetTimeMap.remove(expiredSession);
		}
    }
    
    private synchronized static void notifyOpenSession(Session session){
    	if(OVTConfig.getInstance()
        		.getHibernateSessionCheckMethod() == 2){
        		return;
        }
    	sessionOpenTimeMap.put(session, System.currentTimeMillis());
    	sessionLastGetTimeMap.put(session, System.currentTimeMillis());
    }
    
    private synchronized static void notifyGetSession(Session session){
    	if(OVTConfig.getInstance()
        		.getHibernateSessionCheckMethod() == 2){
        		return;
        }
    	// A session that is already tracked keeps its first open time.
    	if(!sessionOpenTimeMap.containsKey(session)){
    		sessionOpenTimeMap.put(session, System.currentTimeMillis());
    	}
    	sessionLastGetTimeMap.put(session, System.currentTimeMillis());
    }
    
    /**
     * Unlike getSession, this never opens a session; it returns null when the thread has none or
     * its session is closed.
     */
    public synchronized static Session getCurrentSession() throws HibernateException {
        Session session = threadLocal.get();
        if ((session == null)||!session.isOpen()) {
            return null;
        }
        //修改session的最后请求时间
        notifyGetSession(session);
        return session;
    }
    
    public synchronized static Session getSession() throws HibernateException {
        Session session = threadLocal.get();
        // A closed session left in the ThreadLocal, e.g. one closed by a rebuild, is replaced
        // here.
        if ((session == null)||!session.isOpen()) {
            if (sessionFactory == null) {
            	if(logger.isInfoEnabled()) {
            		logger.info("rebuildSessionFactory...");
            	}
                rebuildSessionFactory();
                if(logger.isInfoEnabled()) {
                    logger.info("rebuildSessionFactory finished.");
                }
            }
            // The sweep runs before opening, so the new session is added after any eviction.
            checkSessions();
            // If the lazy build failed, the factory stays null and this method returns null.
            session = (sessionFactory != null) ? sessionFactory.openSession(): null;       
            if (session != null) {
                threadLocal.set(session);
                notifyOpenSession(session);
            }
        }else{
        	//修改session的最后请求时间
        	notifyGetSession(session);
        }
        return session;
    }

	/**
     *  Rebuild hibernate session factory
     *
     */
	public synchronized static void rebuildSessionFactory() {		
		try {
			if(logger.isEnabledFor(Level.WARN)) {
				logger.warn("rebuildSessionFactory executing");
			}
			closeAllSessions();
			// A fresh Configuration keeps mappings from the previous build from carrying over.
			configuration = new Configuration();
			// Chooses the backup file when it exists and is in use.
			if(existBakConfig&&usingBakConfig){
				configuration.configure(bakConfigFile);
			}else{
				configuration.configure(configFile);
			}
			
			// Each class is added separately, so one failed mapping is logged and the rest are
			// still added.
			if(customHibernateClasses != null) {
				for(int i=0;i<customHibernateClasses.size();i++) {
					try {
						configuration.addClass(customHibernateClasses.get(i));						
					}catch (Exception e) {	
						logger.warn("custom hibnerate class mapping failed",e);
					}
				}
				
			}
			sessionFactory = configuration.buildSessionFactory();
		} catch (Exception e) {
			logger.error("rebuild Session Factory failure", e);
		}
	}
	
	public synchronized static void setCustomHibernateClasses(List<Class<?>> classes) {
		customHibernateClasses = classes;
		// Without a factory yet, the classes take effect at the next lazy build in getSession.
		if (sessionFactory != null) {
			if(logger.isInfoEnabled()) {
        		logger.info("setCustomHibernateClasses invoked , rebuildSessionFactory...");
        	}
			rebuildSessionFactory();	
			if(logger.isInfoEnabled()) {
        		logger.info("rebuildSessionFactory finished.");
        	}
		}
	}

    /**
     *  Close the single hibrenate session instance.
     *
     *  @throws HibernateException
     */
    public synchronized static void closeSession() throws HibernateException {
        Session session = threadLocal.get();
        // The ThreadLocal is cleared before closing, so the thread's next getSession opens a new
        // session even if close throws.
        threadLocal.set(null);

        if (session != null) {
            session.close();
        }
        // Also called with null when the thread had no session.
        removeSessionFromPool(session);
    }

    /**
     *  return session factory
     *
     */
    public static org.hibernate.SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     *  set hibernate config file
     *
     * session factory will be rebuilded in the next call of getSession
     */
    public static void setConfigFile(String configFile) {
        // Not synchronized; nulling the factory makes the next getSession rebuild from the new
        // file, and that rebuild closes the tracked sessions.
        HibernateSessionFactory.configFile = configFile;
        sessionFactory = null;
    }
    
    
    /**
     *  return hibernate configuration
     *
     */
    public static Configuration getConfiguration() {
        return configuration;
    }
    
    
    /**
     * Every second this opens the thread session, runs a count query and closes the statement and
     * session. Closing the session directly leaves it in the ThreadLocal, so the next getSession
     * finds it closed and opens a new one.
     */
    public static void main(String[] args) throws Exception{
    	
    	while(true) {

	    	try {
	    		Session session = HibernateSessionFactory.getSession();
	    		java.sql.Connection con = session.connection();
	    		
	    		Statement state = null;
	            try {
	            	state = con.createStatement();
	            	state.executeQuery("select count(*) from PMS_INFO_PAGE where "
					    						+ "(data_status=1 or data_status is null) "  );
	            }finally {
	            	try {
	            		state.close();
	    	    	}catch (Exception eee){}
	    	   		try {
	    	    		session.close();
	    	    	}catch (Exception eee){}            	
	            }

	    		System.out.println("ok!");
	    	}catch (Exception r) {
	    		r.printStackTrace();
	    	}
    	    
    	    try {
        		Thread.sleep(1000);
    	    }catch (Exception e) {
    	    	
    	    }
    	}
    	
    }
}
