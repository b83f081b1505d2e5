/*
 * Queues beans, each with a delete, update or insert operation, and writes them to the database
 * through prepared statements on one pooled connection. addDBBean appends to two parallel lists
 * under the dbBeanList lock, optionally replacing a queued entry with the same id and operation.
 * execute snapshots and empties the queue, then sends rows in JDBC batches of up to 100 and
 * commits each batch; when binding or a batch fails, that batch is rolled back and replayed row by
 * row. Afterwards listeners get the snapshot, or on an outer error it goes back to the queue head.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCDBSaveTask;
import com.briratra.common.db.conn.DBPoolManager;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class DCDBSaveTask implements IDCDBSaveTask
{
private static Logger logger=Logger.getLogger(DCDBSaveTask.class.getName());
private String taskName;

/**
 * Operation codes given to addDBBean; execute compares each queued code against these to pick the
 * statement and parameter names.
 */
public final static int DELETE=1;
public final static int UPDATE=2;
public final static int INSERT=3;

private String deleteSQL;
private String updateSQL;
private String insertSQL;
private String[] deleteParmNames;
private String[] updateParmNames;
private String[] insertParmNames;
/**
 * JDBC type codes indexed by parameter position and shared by all three statements; used only for
 * null values, and a null with no array or past its end is bound through setString(null).
 */
private int[] parmSqlTypes;

/**
 * Parallel to dbBeanOperTypeList: the bean at position n is saved with the operation at position
 * n; both lists and dbBeanPosMap are guarded by the monitor of dbBeanList.
 */
private List<Object> dbBeanList=new LinkedList<Object>();
private List<Integer> dbBeanOperTypeList=new LinkedList<Integer>();
/**
 * Maps id text plus operation code to a queue position so a later add with the same key overwrites
 * instead of appending; every execute clears it.
 */
private Map<Object,Integer> dbBeanPosMap=new HashMap<Object,Integer>();
/**
 * Rows per JDBC batch; a batch closes when index+1 is a multiple of this or at the last row.
 */
private final int batchNum=100;

/**
 * Called on the thread running execute, in registration order, only after a non-empty snapshot was
 * processed without an outer error.
 */
public static interface SaveTaskFinishListener
{
	public void saveTaskFinished(List<Object> dbBeans);
}
private List<SaveTaskFinishListener> listenerList=new ArrayList<SaveTaskFinishListener>();
public void addSaveTaskFinishListener(SaveTaskFinishListener listener)
{
	listenerList.add(listener);
}

public int[] getParmSqlTypes()
{
	return parmSqlTypes;
}

public void setParmSqlTypes(int[] parmSqlTypes)
{
	this.parmSqlTypes = parmSqlTypes;
}

public DCDBSaveTask(String taskName)
{
	this.taskName=taskName;
}

/**
 * 执行保存任务
 */
public void execute()
{
	if (logger.isInfoEnabled())
	{
		logger.info(new StringBuilder("executing saveTask ").append(taskName).toString());
	}
	
	PreparedStatement prDelete=null;
	PreparedStatement prUpdate=null;
	PreparedStatement prInsert=null;
	
	List<Object> currentDbBeanList=new ArrayList<Object>();
	List<Integer> currentDbBeanOperTypeList=new ArrayList<Integer>();
	if (logger.isInfoEnabled())
	{
		logger.info(new StringBuilder(String.valueOf(taskName)).append(" dbBeanList.size()=").append(dbBeanList.size()).toString());
	}
	// Snapshot and clear under the lock so addDBBean can keep queuing while this run talks to the
	// database; dbBeanPosMap is cleared too because its positions point into the emptied lists.
	synchronized (dbBeanList)
	{
		currentDbBeanList.addAll(dbBeanList);
		currentDbBeanOperTypeList.addAll(dbBeanOperTypeList);
		dbBeanList.clear();
		dbBeanOperTypeList.clear();
		dbBeanPosMap.clear();
	}
	
	Connection conn=null;
	try
	{
		conn=DBPoolManager.getInstance().getConnection();
		// Autocommit off lets each batch commit or roll back as one unit.
		conn.setAutoCommit(false);
		// Only operations whose SQL was set get a statement; rows of other kinds end up with a
		// null statement and are not written.
		if (deleteSQL!=null)
		{
			prDelete=conn.prepareStatement(deleteSQL);
		}
		if (updateSQL!=null)
		{
			prUpdate=conn.prepareStatement(updateSQL);
		}
		if (insertSQL!=null)
		{
			prInsert=conn.prepareStatement(insertSQL);
		}
		
		PreparedStatement currentPr=null;
		// retryFlag marks one-by-one mode for rows batchStart..batchEnd; the fail flags choose
		// which kinds are replayed in that mode, and every path entering it sets all three.
		boolean retryFlag=false;
		boolean deleteFailFlag=false;
		boolean updateFailFlag=false;
		boolean insertFailFlag=false;
		// batchStart is the first row of the open batch, batchEnd the last row to replay one by
		// one.
		int batchStart=0;
		int batchEnd=0;
		for (int index=0;index<currentDbBeanList.size();index++)
		{
			// Passing batchEnd leaves one-by-one mode: the replayed rows are committed and normal
			// batching restarts at this row.
			if (retryFlag && index>batchEnd)
			{
				retryFlag=false;
				deleteFailFlag=false;
				updateFailFlag=false;
				insertFailFlag=false;
				batchStart=index;
				batchEnd=batchStart;
				conn.commit();
			}
			Object currentDbBean=currentDbBeanList.get(index);
			Integer currentDbBeanOperType=currentDbBeanOperTypeList.get(index);
			String[] parmNames=(String[])null;
			if (currentDbBeanOperType==DELETE)
			{
				if (retryFlag && (!deleteFailFlag))
				{
					continue;
				}
			
				parmNames=deleteParmNames;
				currentPr=prDelete;
			}
			else if (currentDbBeanOperType==UPDATE)
			{
				if (retryFlag && (!updateFailFlag))
				{
					continue;
				}
			
				parmNames=updateParmNames;
				currentPr=prUpdate;
			}
			else if (currentDbBeanOperType==INSERT)
			{
				if (retryFlag && (!insertFailFlag))
				{
					continue;
				}
			
				parmNames=insertParmNames;
				currentPr=prInsert;
			}
			else
			{
				currentPr=null;
			}
			if (currentPr != null)
			{
			try
			{
				// Parameter i is bound at JDBC index i+1 from the map entry or bean property named
				// parmNames[i]; a missing map key gives null.
				for (int i=0;i<parmNames.length;i++)
				{
					Object value=null;
					if (currentDbBean instanceof Map)
					{
						value=((Map)currentDbBean).get(parmNames[i]);
					} else
					{
						value=PropertyUtils.getProperty(currentDbBean, parmNames[i]);
					}
					// IDBSavebleObject wrappers are unwrapped: isNull() yields SQL NULL, otherwise
					// getJavaObject() goes through the type checks below.
					if (value!=null && value instanceof IDBSavebleObject)
					{
						if (((IDBSavebleObject)value).isNull())
						{
							value=null;
						} else
						{
							value=((IDBSavebleObject)value).getJavaObject();
						}
					}
					
					if (value==null)
					{
						if (parmSqlTypes!=null && parmSqlTypes.length>i)
						{
							currentPr.setNull(i+1,parmSqlTypes[i]);
						} else
						{
							currentPr.setString(i+1,null);
						}
					} else if (value instanceof String)
					{
						currentPr.setString(i+1,(String)value);
					} else if (value instanceof Integer)
					{
						currentPr.setInt(i+1,(Integer)value);
					} else if (value instanceof Long)
					{
						currentPr.setLong(i+1,(Long)value);
					} else if (value instanceof Double)
					{
						currentPr.setDouble(i+1,(Double)value);
					} else if (value instanceof Integer)
					{
						currentPr.setLong(i+1,((Integer)value).intValue());
					} else if (value instanceof java.sql.Date)
					{
						currentPr.setDate(i+1,(Date)value);
					} else if (value instanceof Timestamp)
					{
						currentPr.setTimestamp(i+1,(Timestamp)value);
					} else if (value instanceof java.util.Date) {
						currentPr.setTimestamp(i+1, new java.sql.Timestamp(((java.util.Date)value).getTime()));
					} 
					else
					{
						// Any other type aborts binding of this row through the catch below.
						logger.warn(new StringBuilder("invalid data type:").append(value.getClass().getName()).toString());
						throw new Exception(new StringBuilder("invalid data type:").append(value.getClass().getName()).toString());
					}
				}
			} catch (Exception e)
			{
				if (!retryFlag)
				{
					logger.error("set PreparedStatement parms error,now retry to save one by one.",e);
				}
				else
				{
					logger.error("set PreparedStatement parms error",e);
				}
				// In batch mode a binding failure rolls back, clears every pending batch and
				// resets index so the loop replays batchStart..index one by one; e.g. a failure at
				// index 130 with batchStart 100 sets index to 99, and the loop increment resumes
				// at row 100.
				if (!retryFlag)
				{
					conn.rollback();
					batchEnd=index;
					retryFlag=true;
					deleteFailFlag=true;
					updateFailFlag=true;
					insertFailFlag=true;
					index=batchStart-1;
					
					if (prDelete!=null)
					{
						try
						{
							prDelete.clearBatch();
						} catch (Throwable e1){}
					}
					if (prUpdate!=null)
					{
						try
						{
							prUpdate.clearBatch();
						} catch (Throwable e1){}
					}
					if (prInsert!=null)
					{
						try
						{
							prInsert.clearBatch();
						} catch (Throwable e1){}
					}
					continue;
				}
				// saving one by one, a row whose parameters can't be set is left out
				continue;
			}
			
			try
			{
				// addBatch errors are only logged; the row then carries on as if queued.
				currentPr.addBatch();
			} catch (Exception e)
			{
				logger.error("addBatch error",e);
			}
			// In one-by-one mode each row executes alone, so a failing row is logged with its SQL
			// and parameter values and the next row still runs; successes are committed later with
			// the rest of the replayed range.
			if (retryFlag)
			{
				try
				{
					currentPr.executeBatch();
					currentPr.clearBatch();
					continue;
				} catch (Exception ee)
				{
					StringBuffer errorText=new StringBuffer();
					errorText.append("error occur when retrying to execute SQL:");
					if (currentDbBeanOperType==DELETE)
					{
						errorText.append(deleteSQL);
					}
					else if (currentDbBeanOperType==UPDATE)
					{
						errorText.append(updateSQL);
					}
					else if (currentDbBeanOperType==INSERT)
					{
						errorText.append(insertSQL);
					}
					
					errorText.append("\r\n");
					
					for (int i=0;i<parmNames.length;i++)
					{
						Object value=null;
						if (currentDbBean instanceof Map)
						{
							value=((Map)currentDbBean).get(parmNames[i]);
						} else
						{
							value=PropertyUtils.getProperty(currentDbBean, parmNames[i]);
						}
						
						errorText.append(new StringBuilder(String.valueOf(parmNames[i])).append(":").append(value).append("; ").toString());
					}
					logger.error(errorText.toString(),ee);
					continue;
				}
			}
			}
			else
			{
				// Unprepared or unknown kinds are skipped in one-by-one mode; in batch mode they
				// still reach the boundary check so the batch can close on them.
				if (retryFlag)
				{
					continue;
				}
			}
		
			// Reached only in batch mode, since every one-by-one path continues above; with 101
			// rows the first flush is at index 99 because (99+1)%100==0, the second at index 100,
			// the last row.
			if ((index+1)%batchNum==0 || currentDbBeanList.size()==index+1)
			{
				//说明要实际执行了
				boolean innerRetryFlag=false;
				batchEnd=index;
				// Pending batches run by kind, inserts then updates then deletes, so queue order
				// across kinds is not kept within one batch.
				if (prInsert!=null)
				{
					try
					{
						prInsert.executeBatch();
						prInsert.clearBatch();
					} catch (Exception ee)
					{
						logger.error("batch update error,now retry to save one by one.",ee);
						retryFlag=true;
						innerRetryFlag=true;
						insertFailFlag=true;
						// batchEnd was already fixed at this boundary row, so the replay covers
						// exactly the rows of this batch.
						index=batchStart-1;
						try
						{
							prInsert.clearBatch();
						} catch (Exception e){}
					} 
				}

				if (prUpdate!=null)
				{
					try
					{
						prUpdate.executeBatch();
						prUpdate.clearBatch();
					} catch (Exception ee)
					{
						logger.error("batch update error,now retry to save one by one.",ee);
						retryFlag=true;
						innerRetryFlag=true;
						updateFailFlag=true;
						index=batchStart-1;
						try
						{
							prUpdate.clearBatch();
						} catch (Exception e){}
					} 
				}
				
				if (prDelete!=null)
				{
					try
					{
						prDelete.executeBatch();
						prDelete.clearBatch();
					} catch (Exception ee)
					{
						logger.error("batch delete error,now retry to save one by one.",ee);
						retryFlag=true;
						innerRetryFlag=true;
						deleteFailFlag=true;
						index=batchStart-1;
						try
						{
							prDelete.clearBatch();
						} catch (Exception e){}
					} 
				}
				
				// Any failed batch rolls back all three, including ones that succeeded in this
				// pass, so every kind is replayed row by row.
				if (innerRetryFlag)
				{
					conn.rollback();
					deleteFailFlag=true;
					updateFailFlag=true;
					insertFailFlag=true;
				}
				else
				{
					// Clean batch: commit and open the next batch after this row.
					batchStart=index+1;
					batchEnd=batchStart;
					conn.commit();
				}
			}
		}
		
		if (prDelete!=null)
			prDelete.close();
		if (prUpdate!=null)
			prUpdate.close();
		if (prInsert!=null)
			prInsert.close();
		
		// Commits rows saved one by one in a replay range that ran to the end of the list.
		conn.commit();
		
	} catch (Exception e)
	{
		logger.error("DCDBSaveTask error",e);
		if (logger.isInfoEnabled())
		{
			logger.info(new StringBuilder("current insertSQL:").append(insertSQL).toString());
			logger.info(new StringBuilder("current updateSQL:").append(updateSQL).toString());
			logger.info(new StringBuilder("current deleteSQL:").append(deleteSQL).toString());
		}
		try
		{
			if (conn!=null)
			{
				conn.rollback();
			}
		} catch (Exception e1){}
		synchronized (dbBeanList)
		{
			// An outer failure puts the whole snapshot back ahead of rows queued meanwhile,
			// shifting those newer positions by the snapshot size; snapshot rows lose their id
			// keys, so later adds no longer merge with them, and rows of batches already committed
			// are queued again.
			for (Map.Entry<Object,Integer> entry:dbBeanPosMap.entrySet())
			{
				entry.setValue(entry.getValue()+currentDbBeanList.size());
			}
			dbBeanList.addAll(0,currentDbBeanList);
			dbBeanOperTypeList.addAll(0,currentDbBeanOperTypeList);
		}
		// Returning here skips the listeners.
		return;
	} finally
	{
		try
		{
			if (prDelete!=null)
				prDelete.close();
		} catch (Exception e){}
		try
		{
			if (prUpdate!=null)
				prUpdate.close();
		} catch (Exception e){}
		try
		{
			if (prInsert!=null)
				prInsert.close();
		} catch (Exception e){}
		// The connection goes back to the pool instead of being closed.
		if (conn!=null)
			DBPoolManager.getInstance().putConn(conn);
	}
	
	// Listeners receive the whole snapshot, including rows skipped or logged as failed while
	// saving one by one.
	if (currentDbBeanList.size()>0)
	{
		for (int i=0;i<listenerList.size();i++)
		{
			listenerList.get(i).saveTaskFinished(currentDbBeanList);
		}
	}
}

/**
 * The names are the bean properties or map keys bound to the ? markers in order; addDBBean refuses
 * this operation until both SQL and names are set.
 */
public void setDeleteSQL(String deleteSQL, String[] deleteParmNames)
{
	this.deleteSQL=deleteSQL;
	this.deleteParmNames=deleteParmNames;
}

public void setUpdateSQL(String updateSQL, String[] updateParmNames)
{
	this.updateSQL=updateSQL;
	this.updateParmNames=updateParmNames;
}

public void setInsertSQL(String insertSQL, String[] insertParmNames)
{
	this.insertSQL=insertSQL;
	this.insertParmNames=insertParmNames;
}

/**
 * Without an id the row is never merged with another queued row.
 */
public void addDBBean(Object dbBean, Integer operType)
{
	addDBBean(dbBean,operType,null);
}

/**
 * 向保存任务中添加一项,dbBean为要保存的对象，operType为要对该对象采取的操作
 * 目前只能为DELETE,UPDATE,INSERT选项
 * @param dbBean
 * @param operType DELETE, UPDATE or INSERT
 * @param id
 */
public void addDBBean(Object dbBean, Integer operType,Object id)
{
	if (operType==null || dbBean==null)
	{
		logger.warn("invalid addDBBean parm , set sql and parm at first.");
		return;
	}
	
	// Refused rows are only logged, so the matching set...SQL call must come before adding rows of
	// that operation.
	if (!((operType==DELETE && deleteSQL!=null && deleteParmNames!=null)
			|| (operType==UPDATE && updateSQL!=null && updateParmNames!=null)
			|| (operType==INSERT && insertSQL!=null && insertParmNames!=null)))
	{
		logger.warn("invalid addDBBean parm , set sql and parm at first.");
		return;
	}
	
	synchronized (dbBeanList)
	{
		if (id!=null)
		{
			// The key is id text followed by the operation code, e.g. id 42 with UPDATE gives
			// "422"; a match replaces bean and operation at the original queue position.
			Integer pos=dbBeanPosMap.get(new StringBuilder(String.valueOf(id.toString())).append(operType).toString());
			if (pos!=null)
			{
				dbBeanList.set(pos,dbBean);
				dbBeanOperTypeList.set(pos,operType);
			} else
			{
				dbBeanList.add(dbBean);
				dbBeanOperTypeList.add(operType);
				dbBeanPosMap.put(new StringBuilder(String.valueOf(id.toString())).append(operType).toString(),dbBeanList.size()-1);
			}
		} else
		{
			dbBeanList.add(dbBean);
			dbBeanOperTypeList.add(operType);
		}
	}
}

/**
 * Demo: queues 101 map rows for the insert statement, so execute flushes batches of 100 and 1;
 * only row 50 carries PROCESS_STATUS, and unset keys bind as null strings.
 */
public static void main(String[] args)
{
	String insertSQL="insert into OVT_MONITOR_EVENTS( EVENT_ID,EQU_TYPE_ID,EQU_TYPE_PROP_ID,ID,EQU_ID,EVENT_LEVEL,EVENT_TIME,PROCESS_STATUS,PROCESS_TIME,EQU_STATUS,EQU_DETAIL_STATUS)"+
	"values('1','1','1',?,?,?,?,?,?,?,?)";
	
	DCDBSaveTask saveTask=new DCDBSaveTask("test");
	String [] parmNames={"ID","EQU_ID","EVENT_LEVEL","EVENT_TIME","PROCESS_STATUS","PROCESS_TIME","EQU_STATUS","EQU_DETAIL_STATUS"};
	saveTask.setInsertSQL(insertSQL,parmNames);
	//插入101条
	for (int i=0;i<101;i++)
	{
		Map<String,Object> data=new HashMap<String,Object>();
		data.put("ID",i);
		data.put("EQU_ID","aaaa");
		if (i==50)
			data.put("PROCESS_STATUS","aaaa");
		saveTask.addDBBean(data,INSERT);
	}
	saveTask.execute();
}
}
