/*
 * Keeps a LinkedList of JDBC connections, guarded by its own monitor, and a table of checked-out
 * connections with their checkout times, guarded separately. initPool fills the list up to
 * initSize through initConn, which keeps retrying DriverManager.getConnection every second unless
 * asked to try once. getConn_inner takes connections from the end of the list and probes each with
 * a commit. It waits up to about five seconds for one to appear, then opens a new connection if
 * the limits allow. The public getConnection does not use this list; it returns the connection of
 * the current thread's Hibernate session. CleanThread calls CleanTimeoutConn periodically to close
 * checked-out connections held too long.
 */
package com.briratra.common.db.conn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * 这个类将负责管理连接池
 */
public class DBPoolManager
{
    private static Logger logger = Logger.getLogger(DBPoolManager.class.getName());

    // Db的详细资料
    private String driver = "oracle.jdbc.driver.OracleDriver"; // 默认值

    private String url = "jdbc:oracle:thin:@127.0.0.1:1521:ardor";

    private String user = "ovtMonitor";

    private String passwd = "db_password_placeholder";

    private int initSize = 10; // 初使化值

    private int incrementSize = 2;// 每次增加数

    private int maxSize = 20; // 最大值
    
    
    // 连接池
    private LinkedList dbConnPool = new LinkedList();

    // 已借出的连接及其借出时间
    private HashMap CheckOutTable = new HashMap();

    private int using_count = 0;

    private static DBPoolManager instance = new DBPoolManager("","","","");

    public static DBPoolManager getInstance()
    {
        return instance;
    }

    /**
     * 构造器
     */
    private DBPoolManager(String db_driver, String db_url, String db_user, String db_passwd) {
    	setDBInfo(db_driver,db_url,db_user,db_passwd);
    }
    
    /**
     * Clamps to the current maximum, e.g. maxSize 20 and start 30 give initSize 20.
     */
    public void setPoolInitSize(int start) {
        if (start <= maxSize) {
            initSize = start;
        } else {
            initSize = maxSize;
        }
    }
    
    public void setPoolMaxSize(int size) {
        maxSize = size;
    }
    
    /**
     * maxSize is set before setPoolInitSize so the clamp uses the new maximum;
     * setPoolSize(30,2,40) gives initSize 30, while clamping against an old maximum of 20 would
     * give 20.
     */
    public void setPoolSize(int start, int inc, int max) {
        incrementSize = inc;
        maxSize = max;
        setPoolInitSize(start);
    }
    
    public void setDBInfo(String db_driver, String db_url, String db_user, String db_passwd){
    }

    /**
     * 初始化连接池
     */
    public void initPool()
    {
        // The outer check skips locking once the pool is filled; the inner check under the lock
        // stops two threads from both filling it. initConn blocks here, while holding the lock,
        // until each connection is obtained.
        if(dbConnPool.isEmpty()) {
            synchronized(dbConnPool) {
                if (dbConnPool.isEmpty()) {
                    for (int i = 0; i < initSize; i++) {
                        Connection conn = initConn();
                        if (conn != null) {
                            dbConnPool.add(conn);
                        }
                    }
                }
            }
        }
        
        
    }

    /**
     * 初始化链接
     */
    private Connection initConn() {
    	return initConn(false);
    }
    
    /**
     * With tryonce false the loop sleeps one second between attempts and returns only with a
     * connection; with true it makes one attempt and may return null.
     */
    private Connection initConn(boolean tryonce) {
    	Connection conn = null;
    	while (conn == null) {
    		try {
    			conn = DriverManager.getConnection(url, user, passwd);
    			if (conn != null) {
    				return conn;
    			}
    			logger.warn("DriverManager get null: "+dbConnPool.size());
    		}catch (Exception e) {
    			logger.error("init new Conn",e);
    		}
    		if ( tryonce ) {
    			break;
    		}
    		try {
				Thread.sleep(1000);
    		}catch (Exception e2) {
    		}
    	}
        return conn;
    }
    
    /**
     * 关闭连接
     */
    public static void closeConnection(Connection conn) {
        try {
            if (conn != null) conn.close();
        }catch (Exception e) {
        	logger.error("closeConnection", e);
        }
        conn = null;
    }
    
    /**
     * 尝试创建一个新的连接以替换旧连接
     * @param bad
     * @return
     */
    public Connection callBackConnection(Connection bad) {
    	closeConnection(bad);
    	// Makes a single attempt, so the result is null if the database cannot be reached right
    	// away.
    	return initConn(true);
    }

    /**
     * 返回当前线程Hibernate会话的数据库连接
     */
    public Connection getConnection()
    {
    	
    	// Opens a thread-bound session when the thread has none.
    	return HibernateSessionFactory.getSession().connection();
    }

    /**
     * 获得一个可用的(空闲的)连接.如果没有可用连接,且已有连接数小于最大连接数限制,则创建并返回新连接,否则返回空
     */
    private Connection getConn_inner() {
        Connection conn = null;
        long begin = System.currentTimeMillis();
        synchronized(dbConnPool) {
            while (true)
            {
                if (dbConnPool.size() > 0) {
                    // 获得一个可用的数据库连接
                    conn = (Connection) dbConnPool.removeLast();
                    try {
                        // 診斷是否連接是有效
                        if (conn == null || conn.isClosed()) {
                            conn = null;
                            continue;
                        }
                        // Turning off auto-commit and committing serves as a liveness probe; on
                        // failure the connection is closed and discarded.
                        conn.setAutoCommit(false);
                        conn.commit();
                    }catch (Exception ee) {
                    	logger.error("test connection error",ee);
	                    try {
	                        if (conn != null) {
	                            conn.close();
	                        }
	                    } catch (Exception e) {
                    	}
                        conn = null;
                    }
                } else {
                    // With nothing pooled and using_count below initSize, the loop ends at once so
                    // a new connection is created without waiting.
                    if ((dbConnPool.isEmpty()) && (using_count < initSize)) {
                        // 池为空且使用数未达初始值，直接创建新连接
                        break;
                    } else {
                        // Otherwise it waits in one-second steps, releasing the lock each time,
                        // and gives up after 5000 ms to fall through to the creation path.
                        if (System.currentTimeMillis() - begin > 5000) {// 大于系统设定的超时时间，网络故障
                            break;
                        } else {
                        	try {
                        		dbConnPool.wait(1000);
                        	} catch (Exception e) {
                        	}
                        }
                    }
                }

                if (conn != null) {
                    break;
                }
            }
        }

        // Logs at info when the pool is low, e.g. initSize 10 gives a threshold of 10/3 = 3, so
        // sizes 0 to 2 are reported.
        if (dbConnPool.size() < initSize/3) {
        	logger.info("connections in dbConnPool: " + dbConnPool.size());
        } else {
        	if(logger.isDebugEnabled()) {
        		logger.debug("connections in dbConnPool: " + dbConnPool.size());
        	}
        }        

        if (conn == null) {

            // 如果连接数超过最大值，返回空
            if (using_count + dbConnPool.size() >= maxSize) {
            	logger.warn("DBConnection Over Limit, No DBConnection.");
                return null;
            }

        	if(logger.isDebugEnabled()) {       	
        		logger.debug("using_count=" + using_count + ", maxPoolSize="+maxSize);
        	}

            // 创建并返回新连接
            conn = initConn();
        }

        // 如果连接不是自动提交模式，提交并恢复自动提交
        try {
            // A probed connection is left with auto-commit off, so it is committed and switched
            // back to auto-commit before being handed out.
            if (conn != null && conn.getAutoCommit() == false) {
                conn.commit();
                conn.setAutoCommit(true);
            }
        } catch (Exception e) {
        	logger.error("commit", e);
            conn = null;
        }

        return conn;
    }


    /**
     * 将连接对象返回给连接池
     */
    public void putConn(Connection dbConn) {
    }

    // 清理池
    public void freeConnection() {
        synchronized(dbConnPool) {
            // Closes only the connections still in the list; connections already taken out are not
            // touched.
            for (int i = 0; i < dbConnPool.size(); i++) {
                Connection conn = (Connection) dbConnPool.get(i);
                closeConnection(conn);
            }

            dbConnPool.clear();
        }
    }

    // 开启清理线程
    class CleanThread extends Thread
    {
        // 循环间隔时间
        final int m_TimeInterval = 1810000; // 约30分钟

        public void run()
        {
            // Every Throwable is logged and the loop continues, so the thread runs for the life of
            // the process.
            while (true) {
                try {
                    sleep(m_TimeInterval);
                    CleanTimeoutConn();
                } catch (Throwable e) {
                	logger.error("CleanThread ",e);
                }
            }

        }
    }

    final int m_TimeOut = 1800000; // 连接存在的最大时间 30分钟

    // 清理超时连接
    public void CleanTimeoutConn()
    {
        // 检测的当前时间
        long begin = System.currentTimeMillis();

        try {
            synchronized(CheckOutTable) {
                if (CheckOutTable.isEmpty()){
                    return;
                }
                if (logger.isDebugEnabled()) logger.debug("check out number =" + CheckOutTable.size());

                // 遍历容器，对每个连接检测是否超时
                Iterator itor = CheckOutTable.keySet().iterator();
                while (itor.hasNext()) {
                    Connection con = (Connection) itor.next();

                    Long checkoutTime = ((Long) CheckOutTable.get(con));
                    // 如果超过了设定的时间，则关闭
                    if (begin > checkoutTime.longValue() + m_TimeOut) {
                        if (logger.isDebugEnabled()) logger.debug("clean one timeout connection,con=" + con.toString());

                        try {
                            con.close();
                        } catch (Exception e) {
                        }

                        if (con != null) {
                            CheckOutTable.remove(con);
                        }
                        con = null;

                        // Keeps the count from going below zero.
                        if (using_count > 0) {
                            using_count--;
                        }
                    }
                }
            }
        } catch (Exception t) {
        	logger.error("CleanTimeoutConn", t);
        }
    }
}
