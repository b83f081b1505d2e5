/*
 * Manages one Hibernate session factory and one shared session over an embedded Derby database.
 * Callers register mapped classes with setTransferClass, then call init to build the factory, then
 * call getSession. deleteTables drops the user tables through the open session, and shutdown
 * closes all of it, clears the registered classes and stops the database so the cycle can start
 * again.
 */
package com.briratra.idtv.common.web.datatransfer.util;

import java.io.File;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * Derby的Hibernate连接
 * 
 */
public class DerbyHibernateUtil {

	private static Session session;

	private static Logger logger = Logger
			.getLogger(DerbyHibernateUtil.class);

	private static String CONFIG_FILE_LOCATION = "/com/briratra/idtv/common/web/datatransfer/util/derby.cfg.xml";

	private static Configuration configuration = new Configuration();

	private static SessionFactory sessionFactory;

	private static List<Class<?>> hibernateClassesList = new ArrayList<Class<?>>();

	public static void init() {

		// shutdown sets configuration to null, so init recreates it before loading the mapping
		// file and adding each registered class; a class that fails to add is logged and skipped.
		logger.info("创建Derby数据库Hibernate连接");

		// 创建设置
		if (configuration == null)
			configuration = new Configuration();

		// 获取配置文件
		configuration.configure(CONFIG_FILE_LOCATION);

		// 一个一个的加载类
		for (Class<?> classInst : hibernateClassesList) {
			try {
				configuration.addClass(classInst);
			} catch (Exception e) {
				logger.info("重复加载类：" + classInst.getName());
				//加入重复类对象，不影响其他类的加载、
			}
		}

		String path = DerbyConstUtil.DERDY_PATH;
		
		//设置Derby路径
		if(path==null){
			path="";
		} else {
			// One trailing slash is dropped before the separator and database name are added. For
			// example, /opt/app/data/ gives jdbc:derby:/opt/app/data/YHJDB;create=true where the
			// separator is a slash, and create=true makes Derby create a missing database.
			path = path.substring(0,path.endsWith("/")?path.length()-1:path.length());
		}
		
		configuration.setProperty("hibernate.connection.url","jdbc:derby:"+path+File.separator+DerbyConstUtil.DERDY_NAME+";create=true");

		sessionFactory = configuration.buildSessionFactory();

	}

	/**
	 * Replaces the .db. package segment with .derby., so com.x.db.User loads com.x.derby.User. A
	 * class that fails to load is logged and skipped, and the list grows across calls until
	 * shutdown.
	 */
	public static void setTransferClass(List<String> classNameList) {

		if (classNameList == null || classNameList.size() == 0)
			return;

		for (String className : classNameList) {
			try {
				// 更改包转换为derby
				className = className.replace(".db.", ".derby.");
				hibernateClassesList.add(Class.forName(className));
				logger.info("加载" + className);
			} catch (Throwable t) {
				logger.error("加载类失败：" + className, t);
			}
		}
		
		logger.info("加载完成，共加载"+hibernateClassesList.size()+"个类！");

	}

	public static Session getSession() {
		
		// If opening fails, for example before init has built the factory, the error is logged and
		// the old field value, possibly null, is returned.
		if (session != null && session.isOpen()) {
			return session;
		}

		try {
			session = sessionFactory.openSession();
		} catch (Exception e) {
			logger.error("得到session错误！",e);
		}

		return session;
	}

	public static void deleteTables(){
		
		if(session==null||!session.isOpen())return;
		
		Transaction tran = session.beginTransaction();
		
		// Derby's system catalog lists user tables as type T; each one is dropped in a single
		// transaction.
		List<String> deleteList=session.createSQLQuery("select tablename  from SYS.SYSTABLES where tabletype='T'").list();
		
		
		for(String deleteSQL:deleteList)
		{
		     session.createSQLQuery("drop table "+deleteSQL).executeUpdate();
		}
		session.flush();
		tran.commit();
	}
	
	/**
	 * 清除所有数据库连接
	 */
	public static void shutdown() {

		if (session != null && session.isOpen()){
			session.close();
            session=null;
		}
		if (sessionFactory != null && !sessionFactory.isClosed()) {
			sessionFactory.close();
			sessionFactory = null;
		}


		hibernateClassesList=null;
		hibernateClassesList = new ArrayList<Class<?>>();
			
		if (configuration != null)	
		    configuration= null;
		
		//break database connection
		
		String path = DerbyConstUtil.DERDY_PATH;
		
		//设置Derby路径
		if(path==null){
			path="";
		} else {
			path = path.substring(0,path.endsWith("/")?path.length()-1:path.length());
		}
		
		String shutdown="jdbc:derby:"+path+File.separator+DerbyConstUtil.DERDY_NAME+";shutdown=true";
		
		// derby关闭成功时会抛出异常
		try{
		   Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
		   DriverManager.getConnection(shutdown);
		}catch(Exception eos){
			logger.info("断开derby成功！");
			
		}
		
	}

	public static void main(String[] args) {
	}
}
