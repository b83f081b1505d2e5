/*
 * Reads and writes service role records in ecr_service_role_rec and pages the operators linked to
 * a role, using the connection held by the caller's DAOTransaction. Writes check the insert,
 * update or delete result and turn a missing, duplicate or ambiguous row into an AppException with
 * a message key. The list queries map each String[] row by position into a ServiceRoleSModel.
 * getMaxFunc_Code derives the next three-digit child code under a parent. queryServiceOperatorPage
 * loads every matching operator row, and getPage cuts one page out of that list in memory.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.GeneralDAO;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.ServiceRoleSModel;
import com.briratra.common.web.util.Page;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sitech.www.frame.jdbc.SqlDelete;
import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;
import sitech.www.frame.jdbc.SqlUpdate;
import sitech.www.frame.util.DataAccessException;

/**
 * Holds no state of its own; every method runs on the connection of the DAOTransaction it is
 * given, so its statements join whatever transaction that connection carries.
 */
public class ServiceRoleDAO extends GeneralDAO{

    
    /**
     * Inserts one role only after checkIndexExist finds no row with the same service_role_code;
     * the check and the insert are two separate statements on the same connection.
     */
    public void add(DAOTransaction dt,ServiceRoleSModel ssm)throws SQLException,AppException {
         if(checkIndexExist(dt,"ECR_SERVICE_ROLE_REC","service_role_code",ssm.getService_role_code())){
                throw new AppException(
                        "com.sitech.spms.rights.dao.ServiceRoleDAO", "add",
                        "rights.servicerole.add.duplicate", "该功能角色已经存在!");
            }
         // The placeholder order must match the parameter array below: code, name, parent, leaf
         // flag, status, with the two flags bound as INTEGER.
         String sql="insert into ECR_SERVICE_ROLE_REC (service_role_code,service_role_name,parent_code,leafage_flag,status) values(?,?,?,?,?)";
        SqlParameter[] tempSqlParameter = new SqlParameter[5];

		  tempSqlParameter[0] = new SqlParameter("service_role_code", Types.VARCHAR,ssm.getService_role_code());

		  tempSqlParameter[1] = new SqlParameter("service_role_name", Types.VARCHAR,ssm.getService_role_name());

		  tempSqlParameter[2] = new SqlParameter("parent_code", Types.VARCHAR,ssm.getParent_code());

		  tempSqlParameter[3] = new SqlParameter("leafage_flag", Types.INTEGER,new Integer(ssm.getLeafage_flag()));

		  tempSqlParameter[4] = new SqlParameter("status", Types.INTEGER,new Integer(ssm.getStatus()));
            // A false result from SqlInsert.insert is reported as an unexpected system error, with
            // a different key from the duplicate case.
            if(!SqlInsert.insert(dt.getConnection(),sql,tempSqlParameter)){
                throw new AppException(
                        "com.sitech.spms.rights.dao.ServiceRoleDAO", "add",
                        "System.newerror", "新异常，请开发人员检查系统!");
            }
    }
    
    
  /**
     * 获取指定父节点下的下一个功能角色编号
     * @param dt
     * @param parent_code
     * @return
     * @throws SQLException
     */
    public String getMaxFunc_Code(DAOTransaction dt,final String parent_code)
    throws SQLException {
    	// max() compares codes as strings; because every child under one parent has the same
    	// prefix plus three digits, this picks the highest suffix.
    	String sql = "select max(service_role_code) from ecr_service_role_rec where parent_code = ? ";
    	SqlParameter tempSqlParameter = new SqlParameter("parent_code", Types.VARCHAR,parent_code);
    	String return_func_code = "";
    	// Parent "-1" marks the top level: the query still matches parent_code = '-1', but the new
    	// code gets no prefix.
    	if (parent_code.equals("-1")) 
    		return_func_code = "";
    	else 
    		return_func_code = parent_code;
    	
    	String func_code = return_func_code;
        try{
        
	    List list =SqlQuery.findList(dt.getConnection(),sql,tempSqlParameter);
	    Iterator iter = list.iterator();
	    
	    if (iter.hasNext()) {
				String[] item = (String[]) iter.next();
				func_code = item[0];
				
			} 
	    
	    // With no children yet, including the null value max() gives over zero rows, the first
	    // code is returned, e.g. parent "01" gives "01001" and the top level gives "001".
	    if ( func_code == null || func_code.length() == 0) {
	    	return return_func_code+"001";
	    }
        }catch(Exception e){
            // Any failure in the query is printed and answered with null instead of a code.
            e.printStackTrace();
            return null;
        }
	    	//取得最后三位
	    	
	    	func_code = func_code.substring(func_code.length() - 3,func_code.length());
	    	
			// Only the last three characters are read as the running number; the prefix comes from
			// parent_code, not from the stored code.
			int i_fun_code = Integer.parseInt(func_code);
			
			func_code = Integer.toString(i_fun_code + 1);
			
			// Left-pads the incremented number to three digits: max "01004" under parent "01"
			// gives 4+1=5, then "01"+"00"+"5" = "01005"; "01099" gives 100 and "01100".
			if ( func_code.length() == 3 ) {
				func_code = return_func_code + func_code;
			} else if ( func_code.length() == 2 ) {
				func_code = return_func_code + "0" + func_code;
			} else if ( func_code.length() == 1) {
				func_code = return_func_code + "00" + func_code;
			}
			return func_code;
		
    }
    
    public void update(DAOTransaction dt,ServiceRoleSModel ssm) throws SQLException,AppException {
        // Overwrites the name, parent, leaf flag and status of the row keyed by service_role_code;
        // the code itself cannot be changed here.
        String sql="update ecr_service_role_rec set service_role_name=?,parent_code=?,leafage_flag=?,status=? where service_role_code=?";
                SqlParameter[] tempSqlParameter = new SqlParameter[5];

		  tempSqlParameter[0] = new SqlParameter("service_role_name", Types.VARCHAR,ssm.getService_role_name());

		  tempSqlParameter[1] = new SqlParameter("parent_code", Types.VARCHAR,ssm.getParent_code());

		  tempSqlParameter[2] = new SqlParameter("leafage_flag", Types.INTEGER,new Integer(ssm.getLeafage_flag()));

		  tempSqlParameter[3] = new SqlParameter("status", Types.INTEGER,new Integer(ssm.getStatus()));
                
                  // The key is bound last to match the placeholder in the WHERE clause.
                  tempSqlParameter[4] = new SqlParameter("service_role_code", Types.VARCHAR,ssm.getService_role_code());
        int count =     SqlUpdate.update(dt.getConnection(),sql,tempSqlParameter);
        // Zero rows means the role no longer exists; more than one means the code is not unique in
        // the table. Both abort with an AppException.
        if(count==0)
            throw new AppException(
                    "com.sitech.spms.rights.dao.ServiceRoleDAO", "update",
                    "rights.servicerole.update.nofind", "该功能角色已经被其他用户删除!");
        if(count>1)
            throw new AppException(
                    "com.sitech.spms.rights.dao.ServiceRoleDAO", "update",
                    "rights.servicerole.update.many", "修改涉及过多的纪录，请检查数据库!");
        
    }
    
    public void delete(DAOTransaction dt,String service_role_code) throws SQLException,AppException {
        String sql="delete from ecr_service_role_rec where service_role_code=?";
          SqlParameter tempSqlParameter = new SqlParameter("service_role_code", Types.VARCHAR,service_role_code);
        
        boolean isSuccess = SqlDelete.delete(dt.getConnection(),sql,tempSqlParameter);
        // A false result from SqlDelete.delete is reported as the role having already been deleted
        // by another user.
        if(!isSuccess)
            throw new AppException(
                    "com.sitech.spms.rights.dao.ServiceRoleDAO", "delete",
                    "rights.servicerole.delete.nofind", "该功能角色已经被其他用户删除!");
        
    }
    
    public ServiceRoleSModel query(DAOTransaction dt,String service_role_code) throws SQLException ,AppException,DataAccessException{
        String sql="select service_role_name,parent_code,leafage_flag,status from ecr_service_role_rec where service_role_code=? ";
        SqlParameter tempSqlParameter = new SqlParameter("service_role_code", Types.VARCHAR,service_role_code);
        // Only the first row is used; columns 0 to 3 follow the select list into the constructor
        // after the code passed in. When no row is found, an AppException is thrown instead of
        // returning null.
        List list = SqlQuery.findList(dt.getConnection(),sql,tempSqlParameter);
        if(list.size()>0){
            Iterator iter = list.iterator();
            String item[] =(String[]) iter.next();
            return new ServiceRoleSModel(service_role_code,item[0],item[1],item[2],item[3]);
                    
            
        }else
            throw new AppException(
                "com.sitech.spms.rights.dao.ServiceRoleDAO", "query",
                "rights.servicerole.query.nofind", "该功能角色已经被其他用户删除!");

        
    }
    
    public List<ServiceRoleSModel> queryAll(DAOTransaction dt) throws SQLException,DataAccessException{
        // Returns every role regardless of status, sorted by code; an empty table gives an empty
        // list.
        String sql="select service_role_code,service_role_name,parent_code,leafage_flag,status from ecr_service_role_rec order by service_role_code";
        List<ServiceRoleSModel> arrayList = new ArrayList<ServiceRoleSModel>();
        List list = SqlQuery.findList(dt.getConnection(),sql);
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            String item[] = (String[]) iter.next();
            ServiceRoleSModel  ssm=new ServiceRoleSModel(item[0],item[1],item[2],item[3],item[4]);
                arrayList.add(ssm);
        }
        
        return arrayList;
    }
    
    
    public ArrayList<ServiceRoleSModel> queryAll(DAOTransaction dt,String status) throws SQLException,DataAccessException{
        String sql="select service_role_code,service_role_name,parent_code,leafage_flag,status from ecr_service_role_rec where status=? order by service_role_code";
        // status is parsed before the try block, so a non-numeric value throws
        // NumberFormatException to the caller instead of being caught.
        SqlParameter tempSqlParameter = new SqlParameter("status", Types.INTEGER,new Integer(status));
        ArrayList<ServiceRoleSModel> arrayList = new ArrayList<ServiceRoleSModel>();
        try{
        List list = SqlQuery.findList(dt.getConnection(),sql,tempSqlParameter);
                
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            String item[] = (String[]) iter.next();
            ServiceRoleSModel  ssm=new ServiceRoleSModel(item[0],item[1],item[2],item[3],item[4]);
                arrayList.add(ssm);
        }
        
        return arrayList;
        }catch(Exception e){
            e.printStackTrace();
            return  arrayList;
        }
    }
    
    public ArrayList<ServiceRoleSModel> queryAll(DAOTransaction dt,String personnel_role_code,String status) throws SQLException,DataAccessException{
        // Joins roles to ecr_personnel_rright_rec to keep only roles that are granted to the given
        // personnel role and have the given status.
        String sql="select a.service_role_code, a.service_role_name, a.parent_code, a.leafage_flag,a.status  from ecr_service_role_rec a, ecr_personnel_rright_rec b where a.service_role_code = b.service_role_code and a.status = ? and  b.personnel_role_code = ? order by a.service_role_code";
       SqlParameter[] tempSqlParameter = new  SqlParameter[2];
	
		
		  tempSqlParameter[0] = new  SqlParameter("status", Types.INTEGER,new Integer(status));
		  // The array order matches the placeholder order: status first, then the personnel role
		  // code.
		  tempSqlParameter[1] = new  SqlParameter("role_code",Types.VARCHAR,personnel_role_code);
		ArrayList<ServiceRoleSModel> arrayList = new ArrayList<ServiceRoleSModel>();
        try{
        List list = SqlQuery.findList(dt.getConnection(),sql,tempSqlParameter);
                
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            String item[] = (String[]) iter.next();
            ServiceRoleSModel  ssm=new ServiceRoleSModel(item[0],item[1],item[2],item[3],item[4]);
                arrayList.add(ssm);
        }
        
        return arrayList;
        }catch(Exception e){
            e.printStackTrace();
            return  null ;
        }
    }
    
    
    public ArrayList<ServiceRoleSModel> queryAllByPersonnelRolCode(DAOTransaction dt,String personnel_role_code) throws SQLException,DataAccessException{
        // Uses the same join as the three-argument queryAll but without the status filter, so
        // inactive roles are included; a failure also yields null.
        String sql="select a.service_role_code, a.service_role_name, a.parent_code, a.leafage_flag,a.status  from ecr_service_role_rec a, ecr_personnel_rright_rec b where a.service_role_code = b.service_role_code and  b.personnel_role_code = ? order by a.service_role_code";
       SqlParameter[] tempSqlParameter = new  SqlParameter[1];
	
		
		  tempSqlParameter[0] = new  SqlParameter("role_code",Types.VARCHAR,personnel_role_code);
		ArrayList<ServiceRoleSModel> arrayList = new ArrayList<ServiceRoleSModel>();
        try{
        List list = SqlQuery.findList(dt.getConnection(),sql,tempSqlParameter);
                
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            String item[] = (String[]) iter.next();
            ServiceRoleSModel  ssm=new ServiceRoleSModel(item[0],item[1],item[2],item[3],item[4]);
                arrayList.add(ssm);
        }
        
        return arrayList;
        }catch(Exception e){
            e.printStackTrace();
            return  null ;
        }
    }
    
    public Page queryServiceOperatorPage(DAOTransaction dt,int iCurrentPage,int iPerPageCount,String code) throws SQLException,DataAccessException  {
        
         // Selects 15 operator columns for operators whose personnel_code is a personnel role
         // granted the given service role. The join through ecr_service_role_rec only confirms
         // that the role row exists. The column order is the constructor order used in getPage.
         String sql="select a.login_no,a.LOGIN_NAME,a.PASS_WORD,a.PERSONNEL_CODE,a.PERSONNEL_namE,a.EFFECT_BEGIN_TIME,a.EFFECT_END_TIME,a.CAN_LOGIN_Begin_TIME,a.CAN_LOGIN_end_TIME,a.LOGIN_IP,a.LOGIN_FLAG,a.STATUS,a.OPERATOR_TYPE,a.PHONE,a.EMAIL from ecr_operator_rec a," +
                    "ECR_PERSONNEL_RRIGHT_REC b,ecr_service_role_rec c where a.personnel_code=b.personnel_role_code and b.service_role_code=c.service_role_code and c.service_role_code=? " +
                    " order by a.login_name";
        SqlParameter tempSqlParameter = new SqlParameter("code", Types.VARCHAR,code);             
        // The whole result is loaded, and getPage pages it in memory.
        List list = SqlQuery.findList(dt.getConnection(),sql,tempSqlParameter);
        return getPage(iCurrentPage,iPerPageCount,list);

        
    }
    
     /**
      * iCurrentPage is zero-based: the method skips iCurrentPage*iPerPageCount rows, then builds
      * OperatorSModel entries. The total count is always the size of the full list.
      */
     private Page getPage(int iCurrentPage,int iPerPageCount,List list) throws SQLException{
        Page page = new Page();
        ArrayList<OperatorSModel> arraylist = new ArrayList<OperatorSModel> ();
        page.setTotalCount(list.size());
        if(iCurrentPage>0){
            page.setBHasPreviousPage(true);
        }else{
            page.setBHasPreviousPage(false);
        }
        // On the last page there is nothing after it, so every remaining row is taken. With 25
        // rows and 10 per page, page 2 gives (2+1)*10=30>=25, skips 20 rows and returns rows 20 to
        // 24.
        if((iCurrentPage+1)*iPerPageCount>=list.size()){
            page.setBHasNextPage(false);
            int i=0;
             for (Iterator iter = list.iterator(); iter.hasNext();) {
                if(i<iCurrentPage*iPerPageCount){
                    iter.next();
                }else{
                    String item[] = (String[]) iter.next();
                     // Columns 6 and 5, the effect end and begin times, lose their last nine
                     // characters before being stored.
                     item[6] = item[6].substring(0,item[6].length()-9);
	             item[5] = item[5].substring(0,item[5].length()-9);
		     OperatorSModel  fsm=new OperatorSModel(item[0],item[1],item[2],
                                                            item[3],item[4],item[5],
                                                            item[6],item[7],item[8],
                                                            item[9],item[10],item[11],
                                                            item[12],item[13],item[14]);
                     arraylist.add(fsm);
                }
                i++;
               
            }
             page.setPageList(arraylist);
            return page;
        }else{
            // On any other page, the loop stops once i reaches (iCurrentPage+1)*iPerPageCount. For
            // example, page 1 of 25 rows takes rows 10 to 19 and breaks at i=20.
            page.setBHasNextPage(true);
            int i=0;
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                if(i<(iCurrentPage)*iPerPageCount){
                    iter.next();
                }else{
                     String item[] = (String[]) iter.next();
                     item[6] = item[6].substring(0,item[6].length()-9);
	        	     item[5] = item[5].substring(0,item[5].length()-9);
                     OperatorSModel  fsm=new OperatorSModel(item[0],item[1],item[2],
                                                            item[3],item[4],item[5],
                                                            item[6],item[7],item[8],
                                                            item[9],item[10],item[11],
                                                            item[12],item[13],item[14]);
                      arraylist.add(fsm);
                }
                i++;
                if(i==(iCurrentPage+1)*iPerPageCount){
                    break;
                }
            }
            page.setPageList(arraylist);
            return page;
        }
    }
}
