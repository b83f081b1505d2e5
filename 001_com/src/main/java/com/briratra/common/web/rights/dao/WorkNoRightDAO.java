/*
 * Builds a WorkNoRightAModel for an operator that holds two parallel arrays, function codes and
 * their parent codes, resolved through FunctionContext. query limits them to rights reachable from
 * the operator's login through active personnel and service roles, while queryAll copies every
 * function that FunctionContext returns. Both return null when nothing is found or when an
 * exception is caught, after printing its stack trace.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;
import com.briratra.common.web.util.FunctionContext;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;
import sitech.www.frame.util.DataAccessException;

public class WorkNoRightDAO {
    public WorkNoRightAModel query(DAOTransaction dt, OperatorSModel osm)
            throws SQLException, DataAccessException {
        // Follows login_no to the personnel role, then to its granted service roles, then to their
        // right codes. Only personnel and service roles with status 1 count, and distinct removes
        // rights granted through several roles.
        String sql = "select distinct c.right_code from ecr_operator_rec a,ecr_personnel_rright_rec b,ecr_service_rright_rec c," +
                "ecr_personnel_role_rec e,ecr_service_role_rec f where a.personnel_code=b.personnel_role_code and " +
                "b.service_role_code=c.role_code " +
                "and a.personnel_code=e.personnel_role_code and b.service_role_code=f.service_role_code " +
                "and e.status=1 and f.status=1 and a.login_no=?  order by c.right_code asc";

        SqlParameter tempSqlParameter = new SqlParameter("login_no", Types.VARCHAR,osm.getLogin_no());

        try {
            List list = SqlQuery.findList(dt.getConnection(), sql,
                    tempSqlParameter);
            if (list.size() > 0) {
                // Arrays are sized by row count and cut to the codes FunctionContext knows.
                String []item = new String[list.size()];
                String []parentFuncCodes = new String[list.size()];
                int i=0;
                for (Iterator iter = list.iterator(); iter.hasNext();) {
                    String[] funArr = (String[]) iter.next();
                    // Each row holds the single selected column, so each row adds at most one
                    // code; codes FunctionContext doesn't know are skipped without advancing i.
                    for(String funcode : funArr){

                        FunctionSModel model = FunctionContext.query(funcode);
                        if(model != null){
                         item[i] =model.getFunc_code();
                         parentFuncCodes[i] = model.getParent_code();
                         i++;
                         }
                    }
                    
                   
                }
                WorkNoRightAModel wrm = new WorkNoRightAModel();
                wrm.setOperator_model(osm);
                // Copying to length i keeps index k of both arrays describing the same function,
                // e.g. 4 rows with one unknown code give arrays of length 3.
                wrm.setFunc_array(Arrays.copyOf(item, i));
                wrm.setParentFuncArray(Arrays.copyOf(parentFuncCodes, i));
                return wrm;
            }else
                return null;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    
}
    /**
     * Grants every function known to FunctionContext, ignoring the operator's actual rights; osm
     * is only attached to the result.
     */
    public WorkNoRightAModel queryAll(DAOTransaction dt, OperatorSModel osm)
            throws SQLException, DataAccessException {
		try{
				  List<FunctionSModel> functionModelList = FunctionContext.queryAll();

				 if (functionModelList.size() > 0) {
					String []item = new String[functionModelList.size()];
					String []parentFuncCodes = new String[functionModelList.size()];
					int i=0;
					for (Iterator iter = functionModelList.iterator(); iter.hasNext();) {
					FunctionSModel model = (FunctionSModel) iter.next();
					// Both arrays are filled at the same index, so parentFuncCodes[k] is the
					// parent of item[k]; no trimming is needed because every slot is filled.
					item[i] =model.getFunc_code();
					parentFuncCodes[i] = model.getParent_code();
					i++;
					}
					WorkNoRightAModel wrm = new WorkNoRightAModel();
					wrm.setOperator_model(osm);
					wrm.setFunc_array(item);
					wrm.setParentFuncArray(parentFuncCodes);
					return wrm;
			}else
                return null;
		}catch(Exception e){
            e.printStackTrace();
            return null;
        }
    
}
}
