/*
 * Loads every row of OVT_EQU_TYPE into OvtEquType objects over JDBC. It gets and releases the
 * connection the same way as the equipment reader, reads columns by position, and formats dates
 * through df.
 */
package com.briratra.common.dcaccess.impl;

import com.briratra.common.dcaccess.DCAccessFactory;
import com.briratra.common.dcaccess.IEquTypeAccess;
import com.briratra.common.dcaccess.model.OvtEquType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EquTypeAccess implements IEquTypeAccess{

    /**
     * Used only to format CREATE_DATE and MODIFY_DATE for output; nothing is parsed in this class.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private Logger logger = Logger.getLogger(EquTypeAccess.class);
    
    /**
     * Returns every equipment type, or null when no connection is available or the query fails.
     * As in EquAccess, the statement and result set are closed and the connection released in the
     * finally block.
     */
    public List findAllEquTypes() {
        Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
        List equList = null;
        if(conn!=null){
            Statement sta = null;
            ResultSet rs = null;
            try {
                sta = conn.createStatement();
                String sql = "select * from OVT_EQU_TYPE";
                logger.info(sql);
                rs = sta.executeQuery(sql);
                equList = new ArrayList();
                // Columns are read by index 1 to 15 and so rely on the table's column order. For
                // example, index 10 goes to setEquTypeId as an int, while index 9 goes to
                // setEquTypeCode as a string.
                while(rs.next()){
                    OvtEquType type = new OvtEquType();
                    type.setId(rs.getString(1));
                    type.setName(rs.getString(2));
                    type.setDescription(rs.getString(3));
                    // Null dates are kept as null rather than formatted.
                    type.setCreateDate(rs.getTimestamp(4) == null ? null : df.format(rs.getTimestamp(4)));
                    type.setModifyDate(rs.getTimestamp(5) == null ? null : df.format(rs.getTimestamp(5)));
                    type.setParentId(rs.getString(6));
                    type.setMibFile(rs.getString(7));
                    type.setOvtMibFile(rs.getString(8));
                    type.setEquTypeCode(rs.getString(9));
                    type.setEquTypeId(rs.getInt(10));
                    type.setPageDefine(rs.getInt(11));
                    type.setMonitorMode(rs.getInt(12));
                    type.setMonitorModeArgs(rs.getString(13));
                    type.setDataProcessMode(rs.getInt(14));
                    type.setDataProcessModeArgs(rs.getString(15));
                    equList.add(type);
                }
                
            } catch (SQLException e) {
                // Only the message goes to the log, while printStackTrace sends the stack trace to
                // standard error. The caller gets null, just as it does when no connection exists.
                logger.error("findAllEquTypes faild");
                e.printStackTrace();      
                return null;
            } finally {
                try {
                    sta.close();
                } catch (Exception e2) {
                }
                try {
                    rs.close();
                } catch (Exception e2) {
                }
                // Reached on every path once a connection was obtained, including the return null
                // above.
                DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
            }
            
        }        
        return equList;
    }
    

}
