/*
 * Supplies version-specific SQL for the plugin's database initialization. For "1.4" it drops and
 * recreates an Oracle trigger that writes a row to ovt_updaterecord for each insert, update and
 * delete on PMS_PARAMETER. For "1.4.1" it widens three function-code columns to varchar2(50). Any
 * other version yields an empty list.
 */
package com.briratra.idtv.web.plugin;

import com.briratra.idtv.common.web.init.database.custom.AbstractPluginDBInitSQLTask;

import java.util.ArrayList;
import java.util.List;

public class ParameterPluginDBInitSQLTask extends AbstractPluginDBInitSQLTask {
	public String version = null;

	/**
	 * version must not be null, since executeSQL calls equals on it.
	 */
	public ParameterPluginDBInitSQLTask(String version) {
		this.version = version;
	}

	private String sql1 = "DROP TRIGGER TRI_PMS_PARAMETER";

	/**
	 * The trigger records Old.ID for deletes and updates and New.ID for inserts, taking each
	 * record id from SEQ_OVT_UPDATERECORD_ID.
	 */
	private String sql2 = " CREATE OR REPLACE " 
			+ "TRIGGER TRI_PMS_PARAMETER "
			+ "AFTER DELETE OR INSERT OR UPDATE "
			+ "ON PMS_PARAMETER "					
			+ "REFERENCING NEW AS New OLD AS Old "
			+ "FOR EACH ROW "
			+ "DECLARE "				
			+ "BEGIN "
			+ "if deleting then "
			+ "insert into ovt_updaterecord (id,tablename,idfieldname,idvalue,operation) "
			+ "values (SEQ_OVT_UPDATERECORD_ID.NextVAl,'PMS_PARAMETER','ID',:Old.ID,'delete'); "
			
			+ "elsif inserting then "
			+ "insert into ovt_updaterecord (id,tablename,idfieldname,idvalue,operation) "
			+ "values (SEQ_OVT_UPDATERECORD_ID.NextVAl,'PMS_PARAMETER','ID',:New.ID,'insert'); "
			+ "elsif updating then "
			+ " insert into ovt_updaterecord (id,tablename,idfieldname,idvalue,operation) "
			+ "values (SEQ_OVT_UPDATERECORD_ID.NextVAl,'PMS_PARAMETER','ID',:Old.ID,'update'); "
			+ "end if; "
			+ "END;" ;
	
	private String sql3 = "alter table ECR_FUNC_REC modify func_code varchar2(50)" ;
	
	private String sql4 = "alter table ECR_FUNC_REC modify PARENT_CODE varchar2(50)" ;
	
	private String sql5 = "alter table ECR_PLUGIN_RIGHTSET modify func_code varchar2(50)" ;

	@Override
	public List<String> executeSQL() {
		List<String> sqlList = new ArrayList<String>();
		// sql1 is added before sql2, so the drop comes ahead of the create in the returned list.
		if (version.equals("1.4")) {
			sqlList.add(sql1);
			sqlList.add(sql2);
		}else if(version.equals("1.4.1")){
			sqlList.add(sql3);
			sqlList.add(sql4);
			sqlList.add(sql5);
		}
		return sqlList;
	}
}
