package com.briratra.idtv.common.web.datatransfer.itransfer;

import java.util.List;

/**
 * 数据转换信息数据类接口
 * 继承自ITransferTableModel接口的类中封装了目前数据库中某个表的转换信息：表名及关键字信息
 *
 */
public interface ITransferTableModel {
	/**
	 * 获得该表的类名
	 * @return
	 */
	public String getTableClassName();	// 获得该记录的表类名
	
	/**
	 * 获得表中所有的主键名
	 * @return
	 */
	public List<String> getKeyColumns();	// 获得表的主键名
	
	/**
	 * 获得表中总记录条数
	 * @return
	 */
	public int getRecordsSize();
	
	/**
	 * 获得表中已存在条目（即主键存在的记录条数）
	 * @return
	 */
	public int getExistingRecordsSize();
}
