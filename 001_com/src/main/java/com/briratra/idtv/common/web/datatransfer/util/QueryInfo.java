/*
 * Collects the parts of a Hibernate query on one class: lists of properties compared by equals,
 * greater than, less than and like, a sort list with a sort type, and optional custom HQL. The
 * logic, property type and sort type constants are powers of two, one bit each. The private
 * helpers switch on the literal values 1, 2 and 4, so changing a constant's value also needs a
 * change there.
 */
package com.briratra.idtv.common.web.datatransfer.util;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>
 * 类描述： 数据查询对象<br>
 * <br>
 * 回复单元：无 <br>
 */
public class QueryInfo {

	/**
	 * 逻辑连接-AND
	 */
	public static final int LOGIC_TYPE_AND = 1;

	/**
	 * 逻辑连接-OR
	 */
	public static final int LOGIC_TYPE_OR = 2;

	/**
	 * 逻辑连接-NOT
	 */
	public static final int LOGIC_TYPE_NOT = 4;

	/**
	 * 属性-数字
	 */
	public static final int PROPERTY_TYPE_NUMBER = 1;

	/**
	 * 属性-字符串
	 */
	public static final int PROPERTY_TYPE_STRING = 2;

	/**
	 * 属性-DATE
	 */
	public static final int PROPERTY_TYPE_DATE = 4;

	/**
	 * 不排序
	 */
	public static final int SORT_TYPE_NOT = 1;

	/**
	 * 升序排列
	 */
	public static final int SORT_TYPE_ASC = 2;

	/**
	 * 降序排列
	 */
	public static final int SORT_TYPE_DESC = 4;

	/**
	 * 类名
	 */
	private String className;

	/**
	 * (=)查询属性
	 */
	private List<QueryProperty> equalsList = new ArrayList<QueryProperty>();

	/**
	 * (>)查询属性
	 */
	private List<QueryProperty> greaterList = new ArrayList<QueryProperty>();

	/**
	 * (<)查询属性
	 */
	private List<QueryProperty> lessList = new ArrayList<QueryProperty>();

	/**
	 * (like)查询属性
	 */
	private List<QueryProperty> likeList = new ArrayList<QueryProperty>();

	/**
	 * 排序属性
	 */
	private List<QueryProperty> sortList = new ArrayList<QueryProperty>();

	/**
	 * 排序类型
	 */
	private int sortType = SORT_TYPE_NOT;

	/**
	 * 自定义hql
	 */
	private String customHQL;

	public String getCustomHQL() {
		return customHQL;
	}

	public void setCustomHQL(String customHQL) {
		this.customHQL = customHQL;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<QueryProperty> getEqualsList() {
		return equalsList;
	}

	/**
	 * The given list itself is stored, so later add calls and changes made by the caller act on
	 * the same list.
	 */
	public void setEqualsList(List<QueryProperty> equalsList) {
		this.equalsList = equalsList;
	}

	public void addEqualsList(QueryProperty qp) {
		this.equalsList.add(qp);
	}

	public List<QueryProperty> getGreaterList() {
		return greaterList;
	}

	public void setGreaterList(List<QueryProperty> greaterList) {
		this.greaterList = greaterList;
	}

	public void addGreaterList(QueryProperty qp) {
		this.greaterList.add(qp);
	}

	public List<QueryProperty> getLessList() {
		return lessList;
	}

	public void setLessList(List<QueryProperty> lessList) {
		this.lessList = lessList;
	}

	public void addLessList(QueryProperty qp) {
		this.lessList.add(qp);
	}

	public List<QueryProperty> getLikeList() {
		return likeList;
	}

	public void setLikeList(List<QueryProperty> likeList) {
		this.likeList = likeList;
	}

	public void addLikeList(QueryProperty qp) {
		this.likeList.add(qp);
	}

	public List<QueryProperty> getSortList() {
		return sortList;
	}

	public void setSortList(List<QueryProperty> sortList) {
		this.sortList = sortList;
	}

	public void addSortList(QueryProperty qp) {
		this.sortList.add(qp);
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	/**
	 * With className null the result is empty. With className set and customHQL not null,
	 * customHQL is returned as it stands and every property list is ignored.
	 */
	public String getHQLString() {
		
		if(this.className==null)return "";
		else if (customHQL != null) {
				return customHQL;
		}
		StringBuffer ret = new StringBuffer("");

		ret.append("from ");

		ret.append(this.className);

		ret.append(" 1=1 ");
		
		if(this.equalsList.size()!=0)
		{
			// Each equals entry adds its logic word, the class-qualified property, = and the
			// formatted value. For example, logic 1, name code, type 2 and value A1 on class Cls
			// add and Cls.code = 'A1'.
			for(QueryProperty property:equalsList)
			{
				ret.append(this.getLogicString(property.getLogicType()));
				
				ret.append(" ");
				
				ret.append(this.className+"."+property.getName());
				
				ret.append(" = ");
				
				ret.append(getTypeString(property.getType(),property.getValue()));
			}
		}
		
		
		
		return "";
	}
	
	/**
	 * Maps the logic codes 1, 2 and 4 (the LOGIC_TYPE constants) to and, or and not, padded with
	 * spaces; any other code gives a single space.
	 */
	private String getLogicString(int logicType)
	{
		String ret="";
		switch (logicType) {

		case 1: {
			

			ret = " and ";
			

			break;
		}
		case 2: {
			

			ret =  " or ";
			
			break;
		}

		case 4: {
			

			ret =  " not ";
			

			break;

		}

		default:
			ret =  " ";
		}
		
		return ret;
		
		
	}
	
	/**
	 * Number (1) and date (4) values go in unchanged, a string (2) is wrapped in single quotes, so
	 * abc becomes 'abc', and any other type gives a single space.
	 */
	private String getTypeString(int type,String value)
	{
		String ret="";
		switch (type) {

		case 1: {
			
			// 数字
			
			ret = value;
			
			break;
		}
		case 2: {
			
			// 字符串
			
			ret = "'" + value + "'";
			
			break;
		}

		case 4: {
			
			// 时间
			
			ret = value;
			
			break;

		}

		default:
			ret = " ";
		}
		
		return ret;
	}
}
