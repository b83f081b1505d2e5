/*
 * Fails when another row in the configured table already holds the same value in the configured
 * column. It takes a connection from the Hibernate session and counts the matching rows. When the
 * context marks the record as being modified, the record's own id, read from the context, is
 * excluded. An optional parent column and parent id narrow the count, and there is no client-side
 * counterpart.
 */
package com.briratra.common.web.qlv.validate;

import com.briratra.common.web.hibernate.HibernateSessionFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Map;

import org.hibernate.Session;

public class DuplicateValidate extends AbstractValidate {
	private String tableName;
	private String columnName;
	private boolean isString = true;
	private String idColName = "ID";
	private String idPropName = "id";
	/**
	 * idColName是否为字符型
	 */
	private boolean stringId = false;
	private String parentId;
	private String parentIdColumnName;
	
	/**
	 * Without idPropName, the property name defaults to the lowercased idColName, so
	 * idColName=USER_ID looks up the property user_id.
	 */
	public void parseValidateDefine(String defineStr) {
		Map<String,String> argsMap = parseDefineStr(defineStr);
		tableName = argsMap.get("tableName");
		columnName = argsMap.get("columnName");
		if(argsMap.containsKey("isString")){
			isString = Boolean.parseBoolean(argsMap.get("isString"));
		}
		if(argsMap.containsKey("idColName")){
			idColName = argsMap.get("idColName");
		}
		if(argsMap.containsKey("stringId")){
			stringId = Boolean.parseBoolean(argsMap.get("stringId"));
		}
		if(argsMap.containsKey("idPropName")){
			idPropName = argsMap.get("idPropName");
		}else{
			idPropName = idColName.toLowerCase();
		}
		if(argsMap.containsKey("parentId")){
			parentId = argsMap.get("parentId");
		}
		if(argsMap.containsKey("parentIdColumnName")){
			parentIdColumnName = argsMap.get("parentIdColumnName");
		}
	}

	public String validate(String fieldName, Object value) {
		Session session = null;
		ResultSet rs = null;
		
		try{
			session = HibernateSessionFactory.getSession();
			Connection conn = session.connection();
			PreparedStatement stat;
			
			// On insert, rows holding the value are counted. On modify, the row whose id column
			// equals the current record's id is also excluded, so saving a record with its value
			// unchanged does not count the record itself.
			if(!context.isModifyFlag()){
				stat = conn.prepareStatement("select count(1) from " + tableName + " where "
						+ columnName + " = ?" +( parentIdColumnName!=null?" and "+this.parentIdColumnName+"="+this.parentId:""));
				bindValue(stat, 1, value.toString(), isString);
			}else{
				String idPropValue = this.context.getProperty(idPropName);
				stat = conn.prepareStatement("select count(1) from " + tableName + " where "
						+ columnName + " = ?"
						+ " and " + idColName + " <> ?"
						+(parentIdColumnName!=null?" and "+this.parentIdColumnName+"="+this.parentId:"") );
				bindValue(stat, 1, value.toString(), isString);
				bindValue(stat, 2, idPropValue, stringId);
			}
			rs = stat.executeQuery();
			
			// count(1) returns one row, and any count above zero means a duplicate.
			if (rs.next()) {
				int count = rs.getInt(1);
				if (count > 0)
					return fieldName + "的值不能重复";
				else
					return null;
			} else {
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			return fieldName + "的值不合法";
		}finally{
			// rs is still null if the query never ran; the close then throws, and the empty catch
			// swallows it.
			try{
				rs.close();
			}catch(Exception e){}
		}
	}

	/**
	 * 绑定查询参数：字符型按字符串绑定，非字符型的值须为数字
	 */
	private static void bindValue(PreparedStatement stat, int index, String text, boolean asString) throws SQLException {
		// Numeric binding binds SQL NULL for a null text and otherwise parses the trimmed text, so
		// " 12 " binds 12 and "abc" throws NumberFormatException.
		if(asString){
			stat.setString(index, String.valueOf(text));
		}else if(text == null){
			stat.setNull(index, Types.NUMERIC);
		}else{
			stat.setBigDecimal(index, new BigDecimal(text.trim()));
		}
	}

	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return null;
	}
}
