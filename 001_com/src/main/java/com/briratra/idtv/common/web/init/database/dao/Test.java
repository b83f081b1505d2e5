/*
 * Prints the column layout of a DatabaseMetaData.getColumns result and the table and column names
 * it returns for one table in one schema. It opens its connection directly through DriverManager
 * rather than through DatabaseInfoUtil. getTables always returns an empty list, and main only runs
 * it.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.idtv.common.web.init.database.Column;
import com.briratra.idtv.common.web.init.database.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Test extends DBTableDAO{
	public List<Table> getTables() throws Exception{
		Connection conn = null;
		Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
		conn = DriverManager.getConnection("jdbc:oracle:thin:@203.0.113.10:1521:javaserv", "APPUSER", "PASSWORD");

		List<Table> retList = new ArrayList<Table>();
		List<Column> cols = new ArrayList<Column>();
		DatabaseMetaData dbmd = conn.getMetaData();
		// A null catalog and a null column pattern select every column of that table in that
		// schema.
		ResultSet rs = dbmd.getColumns(null, "APPUSER", "SV_TOPIC", null);
		
		int cout = rs.getMetaData().getColumnCount();
		
		for(int i = 1;i<=cout;i++){
			System.out.print(rs.getMetaData().getColumnName(i)+"\t");
			System.out.println(rs.getMetaData().getColumnDisplaySize(i));
		}
		System.out.println(rs.next());
		
		while (rs.next()) {
			// Columns 3 and 4 of a getColumns result are TABLE_NAME and COLUMN_NAME, printed as
			// table::column.
			String intfe = rs.getString(3);
			System.out.print(intfe+"::");
			System.out.println(rs.getString(4));
		}
		
		conn.createStatement();

		return retList;
	}
	
	
	public static void main(String[] args) throws Exception {
		new Test().getTables();
	}
}
