/*
 * Stores and loads plugin registrations: a main row in ECR_PLUGIN_INFO plus child rows in the
 * version, version-function, Hibernate-class and right-set tables, all linked by PLUGIN_ID, and
 * the plugin's function tree held by FunctionContext. queryAll reads the main rows, then fills
 * each plugin from the per-plugin queries and splits its function trees into root trees and
 * extension trees. addPlugin writes the same shape back: the main row, then the child rows, then
 * each function tree through FunctionContext. updatePlugin replaces a plugin by deleting and
 * re-adding it. Every SQL step runs on the connection of the DAOTransaction the caller passes in.
 */
package com.briratra.common.web.plugins.common.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.plugins.common.model.EFunctionSModel;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.plugins.common.model.PluginSpecialRightSetFunc;
import com.briratra.common.web.plugins.common.model.PluginVersion;
import com.briratra.common.web.plugins.common.model.VersionFunc;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.util.FunctionContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;

public class PluginDAO
{

    /**
     * Used only to warn when an extension function's parent code has no row in ECR_FUNC_REC.
     */
    private static Logger logger = Logger.getLogger(PluginDAO.class);

    /**
     * The class has no instance state, so each method depends only on its arguments and on
     * FunctionContext.
     */
    public PluginDAO()
    {

    }

    /**
     * Returns every plugin, or only those of one deployment, each fully populated. The main rows
     * are read and the result set is closed before the per-plugin queries run, so only one
     * statement is open at a time.
     */
    public List<PluginInfo> queryAll(DAOTransaction dt, String deployId) throws SQLException, AppException
    {
        List<PluginInfo> result = new ArrayList<PluginInfo>();
        // Column order here fixes the 1-based indexes read below, so adding or moving a column
        // means renumbering every getter call.
        String sql = "select ID,IP,PORT,CONTEXT_PATH,PLUGIN_TYPE,DEPEND_PLUGINS,ROOT_FUNC,NAME,DESCRIPTION,CREATE_DATE,MODIFY_DATE,PLUGIN_CLASS,"
                + "PRIORITY,PDM_FILE_NAME,DEPLOY_ID from ECR_PLUGIN_INFO";
        // With a null deployId no filter is added and plugins of all deployments, including those
        // with a null DEPLOY_ID, are returned.
        if (deployId != null)
        {
            sql += " WHERE DEPLOY_ID = ?";
        }
        // The statement is prepared before the try, so if preparing throws there is nothing to
        // close.
        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        ResultSet rs = null;
        try
        {
            if (deployId != null)
            {
                pr.setString(1, deployId);
            }
            rs = pr.executeQuery();
            while (rs.next())
            {
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.setId(rs.getString(1));
                pluginInfo.setIp(rs.getString(2));
                pluginInfo.setPort(rs.getInt(3));
                pluginInfo.setContextPath(rs.getString(4));
                pluginInfo.setPluginType(rs.getInt(5));
                pluginInfo.setDependPlugins(rs.getString(6));
                pluginInfo.setRootFunc(rs.getString(7));
                pluginInfo.setName(rs.getString(8));
                pluginInfo.setDescription(rs.getString(9));
                pluginInfo.setCreateDate(rs.getDate(10));
                pluginInfo.setModifyDate(rs.getDate(11));
                pluginInfo.setPluginClass(rs.getString(12));
                pluginInfo.setPriority(rs.getInt(13));
                pluginInfo.setPdmFileName(rs.getString(14));
                pluginInfo.setDeployId(rs.getString(15));
                result.add(pluginInfo);
            }
        }
        finally
        {
            // If executeQuery threw, rs is still null and the NullPointerException from close is
            // swallowed by the empty catch, which lets pr.close still run.
            try
            {
                rs.close();
            }
            catch (Exception e)
            {

            }
            try
            {
                pr.close();
            }
            catch (Exception e)
            {

            }
        }
        // Each plugin costs three more SQL queries plus one scan of the whole FunctionContext
        // list.
        for (int i = 0; i < result.size(); i++)
        {
            PluginInfo pluginInfo = result.get(i);
            pluginInfo.setVersionHis(this.queryPluginVersionHis(dt, pluginInfo.getId()));
            pluginInfo.setClassNamesList(this.queryPluginHibernateMappingClasses(dt, pluginInfo.getId()));
            // An empty prefix matches every code through indexOf, so this returns all of the
            // plugin's function trees, keyed by their top nodes.
            List<EFunctionSModel> allRootFuncList = queryPluginRootFuncList(dt, pluginInfo.getId(), "");
            List<EFunctionSModel> realRootFuncList = new ArrayList<EFunctionSModel>();

            for (int j = 0; j < allRootFuncList.size(); j++)
            {
                EFunctionSModel funcModel = allRootFuncList.get(j);
                // Top nodes with a three-character code, such as "001", are the plugin's own root
                // functions.
                if (funcModel.getFunc_code().length() == 3)
                {
                    realRootFuncList.add(funcModel);
                }
                else
                {
                    String funcCode = funcModel.getFunc_code();
                    // A longer top code whose length is a multiple of three extends another
                    // function: "001002" is filed under parent key "001". Codes of any other
                    // length, such as "0012", are left out of both lists.
                    if (funcCode.length() > 3 && funcCode.length() % 3 == 0)
                    {
                        pluginInfo.addExtendFunc(funcCode.substring(0, funcCode.length() - 3), funcModel);
                    }
                }
            }
            pluginInfo.setRootFuncModelList(realRootFuncList);
            // Right-set functions come straight from their table and are not merged into the
            // function trees.
            pluginInfo.setSpecialRightSetFuncs(this.queryPluginSpecialRightSetFuncs(dt, pluginInfo.getId()));
        }

        return result;
    }

    /**
     * Returns the plugin's versions ordered by SEQ_NO, each carrying its function entries from
     * ECR_PLUGIN_VER_FUNCS.
     */
    public List<PluginVersion> queryPluginVersionHis(DAOTransaction dt, String pluginId) throws SQLException, AppException
    {
        List<PluginVersion> result = new ArrayList<PluginVersion>();
        String sql = "select ID,PLUGIN_ID,VERSION,DESCRIPTION,PUBLISH_DATE,SEQ_NO from ECR_PLUGIN_VER " + " where PLUGIN_ID = ?"
                + " order by SEQ_NO ASC";
        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        // Keyed by version string. If two rows share a version, the later one (higher SEQ_NO)
        // replaces the earlier in the map, so all function entries of that version attach to it.
        Map<String, PluginVersion> versionInfoMap = new HashMap<String, PluginVersion>();
        ResultSet rs = null;
        try
        {
            pr.setString(1, pluginId);
            rs = pr.executeQuery();
            while (rs.next())
            {
                PluginVersion versionInfo = new PluginVersion();
                versionInfo.setId(rs.getInt(1));
                versionInfo.setPluginId(rs.getString(2));
                versionInfo.setVersion(rs.getString(3));
                versionInfo.setDescription(rs.getString(4));
                versionInfo.setPublishDate(rs.getString(5));
                versionInfo.setSeqNo(rs.getInt(6));
                result.add(versionInfo);
                versionInfoMap.put(versionInfo.getVersion(), versionInfo);
            }
        }
        finally
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {

            }
            try
            {
                pr.close();
            }
            catch (Exception e)
            {

            }
        }

        // pr and rs are reused for the second query; the first pair was closed in the finally
        // above.
        sql = "select ID,PLUGIN_ID,VERSION,FUNC_TITLE,FUNC_DESC,SEQ_NO from ECR_PLUGIN_VER_FUNCS " + " where PLUGIN_ID = ?"
                + " order by SEQ_NO ASC";
        pr = dt.getConnection().prepareStatement(sql);
        rs = null;
        try
        {
            pr.setString(1, pluginId);
            rs = pr.executeQuery();
            while (rs.next())
            {
                VersionFunc versionFunc = new VersionFunc();
                versionFunc.setId(rs.getInt(1));
                versionFunc.setPluginId(rs.getString(2));
                versionFunc.setVersion(rs.getString(3));
                versionFunc.setFuncTitle(rs.getString(4));
                versionFunc.setFuncDesc(rs.getString(5));
                versionFunc.setSeqNo(rs.getInt(6));
                PluginVersion versionInfo = versionInfoMap.get(versionFunc.getVersion());
                // Function entries whose version has no row in ECR_PLUGIN_VER are dropped without
                // notice.
                if (versionInfo == null)
                {
                    continue;
                }
                versionInfo.addFunc(versionFunc);
            }
        }
        finally
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {

            }
            try
            {
                pr.close();
            }
            catch (Exception e)
            {

            }
        }
        return result;
    }

    /**
     * Returns the plugin's mapped class names in whatever order the database yields, since the
     * query has no ORDER BY.
     */
    public List<String> queryPluginHibernateMappingClasses(DAOTransaction dt, String pluginId) throws SQLException, AppException
    {
        List<String> result = new ArrayList<String>();
        String sql = "select ID,PLUGIN_ID,CLASS_NAME from ECR_PLUGIN_HIBERNATE" + " where PLUGIN_ID = ?";
        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        ResultSet rs = null;
        try
        {
            pr.setString(1, pluginId);
            rs = pr.executeQuery();
            while (rs.next())
            {
                String className = rs.getString(3);
                result.add(className);
            }
        }
        finally
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {

            }
            try
            {
                pr.close();
            }
            catch (Exception e)
            {

            }
        }
        return result;
    }

    /**
     * Returns right-set functions ordered by SEQ_NO. Codes come back as stored, so they carry the
     * deploy-id prefix that addPlugin adds when the plugin has a deploy id.
     */
    public List<PluginSpecialRightSetFunc> queryPluginSpecialRightSetFuncs(DAOTransaction dt, String pluginId) throws SQLException, AppException
    {
        List<PluginSpecialRightSetFunc> result = new ArrayList<PluginSpecialRightSetFunc>();
        String sql = "select FUNC_CODE,FUNC_NAME,SRC_FILE,DESC_INFO,PARENT_CODE,ALIAS,SEQ_NO,PLUGIN_ID from ECR_PLUGIN_RIGHTSET"
                + " where PLUGIN_ID = ? order by SEQ_NO ASC";
        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        ResultSet rs = null;
        try
        {
            pr.setString(1, pluginId);
            rs = pr.executeQuery();
            while (rs.next())
            {
                PluginSpecialRightSetFunc func = new PluginSpecialRightSetFunc();
                func.setFuncCode(rs.getString(1));
                func.setFuncName(rs.getString(2));
                func.setSrcFile(rs.getString(3));
                func.setDescInfo(rs.getString(4));
                func.setParentCode(rs.getString(5));
                func.setAlias(rs.getString(6));
                func.setSeqNo(rs.getInt(7));
                func.setPluginId(rs.getString(8));
                result.add(func);
            }
        }
        finally
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {

            }
            try
            {
                pr.close();
            }
            catch (Exception e)
            {

            }
        }
        return result;
    }

    /**
     * Builds function trees from FunctionContext, not from the transaction. Both pluginId and
     * rootFuncCode must be non-null, since equals and indexOf are called on or with them.
     */
    public List<EFunctionSModel> queryPluginRootFuncList(DAOTransaction dt, String pluginId, String rootFuncCode) throws SQLException, AppException
    {
        List<FunctionSModel> allFuncs = FunctionContext.queryAll();
        List<EFunctionSModel> resultEFuncs = new ArrayList<EFunctionSModel>();
        Map<String, EFunctionSModel> resultEFuncMap = new HashMap<String, EFunctionSModel>();
        // A null or empty function list yields an empty result.
        if (allFuncs != null && allFuncs.size() > 0)
        {
            for (FunctionSModel model : allFuncs)
            {
                String funcCode = model.getFunc_code();
                String mpluginId = model.getPluginId();
                if (!StringUtils.isBlank(funcCode))
                {
                    // Keeps codes that start with rootFuncCode and belong to this plugin: with
                    // prefix "001", codes "001" and "001002" pass but "002001" does not.
                    if (funcCode.indexOf(rootFuncCode) == 0 && pluginId.equals(mpluginId))
                    {
                        EFunctionSModel eModel = new EFunctionSModel(funcCode, model.getFunc_name(), model.getSrc_file(), model.getDesc_info(),
                                model.getParent_code(), model.getLeafage_flag(), model.getStatus(), model.getAlias(), model.getSeq_no());
                        // Duplicate codes keep the last model in the map, while every copy stays
                        // in the list.
                        resultEFuncMap.put(funcCode, eModel);
                        resultEFuncs.add(eModel);
                    }
                }
            }
        }

        // 开始处理父子关系
        List<EFunctionSModel> eresult = new ArrayList<EFunctionSModel>();
        // Links each node to a parent found in the same filtered set. A node whose parent was
        // filtered out, or belongs to another plugin, keeps a null parent and becomes a root.
        for (int i = 0; i < resultEFuncs.size(); i++)
        {
            EFunctionSModel funcModel = resultEFuncs.get(i);
            String parentCode = funcModel.getParent_code();
            EFunctionSModel parentFuncModel = resultEFuncMap.get(parentCode);
            if (parentFuncModel != null)
            {
                funcModel.setParentModel(parentFuncModel);
                parentFuncModel.addChild(funcModel);
            }
        }
        // Roots keep the order in which FunctionContext listed them.
        for (int i = 0; i < resultEFuncs.size(); i++)
        {
            EFunctionSModel funcModel = resultEFuncs.get(i);
            if (funcModel.getParentModel() == null)
            {
                eresult.add(funcModel);
            }
        }
        return eresult;
    }

    /**
     * Rows are replaced rather than changed in place: every table is cleared for the id, then
     * everything in pluginInfo is inserted again, including FunctionContext entries.
     */
    public void updatePlugin(DAOTransaction dt, PluginInfo pluginInfo) throws SQLException, AppException
    {
        deletePlugin(dt, pluginInfo.getId());
        addPlugin(dt, pluginInfo);
    }

    /**
     * Removes plugins with PLUGIN_TYPE 0 whose DEPLOY_ID is null or equals deployId. With a null
     * deployId the bound comparison matches nothing in SQL, so only rows with a null DEPLOY_ID go.
     */
    public void deleteLocalPlugins(DAOTransaction dt, String deployId) throws SQLException, AppException
    {
        String sql = "DELETE FROM ECR_PLUGIN_VER WHERE PLUGIN_ID in (select ID from ECR_PLUGIN_INFO where PLUGIN_TYPE=0 and ( DEPLOY_ID is null or DEPLOY_ID = ?"
                + " ) )";
        executeDelete(dt, sql, deployId);

        sql = "DELETE FROM ECR_PLUGIN_HIBERNATE WHERE PLUGIN_ID in (select ID from ECR_PLUGIN_INFO where PLUGIN_TYPE=0 and ( DEPLOY_ID is null or DEPLOY_ID = ?"
                + " ) )";
        executeDelete(dt, sql, deployId);

        sql = "DELETE FROM ECR_PLUGIN_RIGHTSET WHERE PLUGIN_ID in (select ID from ECR_PLUGIN_INFO where PLUGIN_TYPE=0 and ( DEPLOY_ID is null or DEPLOY_ID = ?"
                + " ) )";
        executeDelete(dt, sql, deployId);

        // must run before the plugin rows are removed, the sub-select relies on them
        sql = "DELETE FROM ECR_PLUGIN_VER_FUNCS WHERE PLUGIN_ID in (select ID from ECR_PLUGIN_INFO where PLUGIN_TYPE=0 and ( DEPLOY_ID is null or DEPLOY_ID = ?"
                + " ) )";
        executeDelete(dt, sql, deployId);

        // The main rows go last because each delete above selects plugin ids from them.
        sql = "DELETE FROM ECR_PLUGIN_INFO WHERE PLUGIN_TYPE=0 and ( DEPLOY_ID is null or DEPLOY_ID = ? ) ";
        executeDelete(dt, sql, deployId);
    }

    /**
     * Order does not matter here, because each delete matches PLUGIN_ID directly instead of
     * through a sub-select on ECR_PLUGIN_INFO.
     */
    public void deletePlugin(DAOTransaction dt, String pluginId) throws SQLException, AppException
    {
        String sql = "DELETE FROM ECR_PLUGIN_INFO WHERE ID = ?";
        executeDelete(dt, sql, pluginId);

        sql = "DELETE FROM ECR_PLUGIN_VER WHERE PLUGIN_ID = ?";
        executeDelete(dt, sql, pluginId);

        sql = "DELETE FROM ECR_PLUGIN_HIBERNATE WHERE PLUGIN_ID = ?";
        executeDelete(dt, sql, pluginId);

        sql = "DELETE FROM ECR_PLUGIN_RIGHTSET WHERE PLUGIN_ID = ?";
        executeDelete(dt, sql, pluginId);

        sql = "DELETE FROM ECR_PLUGIN_VER_FUNCS WHERE PLUGIN_ID = ?";
        executeDelete(dt, sql, pluginId);
    }

    /**
     * Binds each parameter as a string at positions 1, 2 and so on, runs the update, and closes
     * the statement whatever happens.
     */
    private void executeDelete(DAOTransaction dt, String sql, String... params) throws SQLException
    {
        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        try
        {
            for (int i = 0; i < params.length; i++)
            {
                pr.setString(i + 1, params[i]);
            }
            pr.executeUpdate();
        }
        finally
        {
            try
            {
                pr.close();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Inserts the main row, then versions, version functions, mapped classes and right-set rows,
     * then registers function trees in FunctionContext. A false insert result throws AppException;
     * rows already written stay until the caller's transaction is rolled back.
     */
    public void addPlugin(DAOTransaction dt, PluginInfo pluginInfo) throws SQLException, AppException
    {
        String sql = "INSERT INTO ECR_PLUGIN_INFO"
                + " (ID,IP,PORT,CONTEXT_PATH,PLUGIN_TYPE,DEPEND_PLUGINS,ROOT_FUNC,NAME,DESCRIPTION,CREATE_DATE,MODIFY_DATE,PLUGIN_CLASS,PRIORITY,PDM_FILE_NAME,DEPLOY_ID)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The 15 parameters follow the placeholder order of the column list above.
        SqlParameter tempSqlParameter[] = new SqlParameter[15];
        tempSqlParameter[0] = new SqlParameter("ID", Types.VARCHAR, pluginInfo.getId());
        tempSqlParameter[1] = new SqlParameter("IP", Types.VARCHAR, pluginInfo.getIp());
        tempSqlParameter[2] = new SqlParameter("PORT", Types.INTEGER, pluginInfo.getPort());
        tempSqlParameter[3] = new SqlParameter("CONTEXT_PATH", Types.VARCHAR, pluginInfo.getContextPath());
        tempSqlParameter[4] = new SqlParameter("PLUGIN_TYPE", Types.INTEGER, pluginInfo.getPluginType());
        tempSqlParameter[5] = new SqlParameter("DEPEND_PLUGINS", Types.VARCHAR, pluginInfo.getDependPlugins());
        tempSqlParameter[6] = new SqlParameter("ROOT_FUNC", Types.VARCHAR, pluginInfo.getRootFunc());
        tempSqlParameter[7] = new SqlParameter("NAME", Types.VARCHAR, pluginInfo.getName());
        tempSqlParameter[8] = new SqlParameter("DESCRIPTION", Types.VARCHAR, pluginInfo.getDescription());
        // java.util dates are turned into java.sql.Date for a DATE column; a null date is written
        // as null.
        tempSqlParameter[9] = new SqlParameter("CREATE_DATE", Types.DATE, pluginInfo.getCreateDate() == null ? null: new java.sql.Date(pluginInfo.getCreateDate().getTime()));
        tempSqlParameter[10] = new SqlParameter("MODIFY_DATE", Types.DATE, pluginInfo.getModifyDate() == null ? null: new java.sql.Date(pluginInfo.getModifyDate().getTime()));
        tempSqlParameter[11] = new SqlParameter("PLUGIN_CLASS", Types.VARCHAR, pluginInfo.getPluginClass());
        tempSqlParameter[12] = new SqlParameter("PRIORITY", Types.INTEGER, pluginInfo.getPriority());
        tempSqlParameter[13] = new SqlParameter("PDM_FILE_NAME", Types.VARCHAR, pluginInfo.getPdmFileName());
        tempSqlParameter[14] = new SqlParameter("DEPLOY_ID", Types.VARCHAR, pluginInfo.getDeployId());
        if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
        {
            throw new AppException(PluginDAO.class.getName(), "add pluginInfo", "System.newerror", "增加插件信息发生异常，请开发人员检查系统!");
        }

        List<PluginVersion> pluginVersionHis = pluginInfo.getVersionHis();
        List list = null;
        if (pluginVersionHis != null && pluginVersionHis.size() > 0)
        {
            tempSqlParameter = new SqlParameter[0];
            // IDs are allocated as max(id) plus one: if the highest ID is 41, the versions get 42,
            // 43 and so on; an empty table returns a null max, so numbering starts at 1.
            sql = "select max(id) from ECR_PLUGIN_VER";
            list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
            int verTableId = 1;
            if (list.size() == 1)
            {
                if (((String[]) list.get(0))[0] != null)
                {
                    verTableId = Integer.parseInt((((String[]) list.get(0))[0]));
                    verTableId++;
                }
            }
            sql = "insert into ECR_PLUGIN_VER"
                    + "( ID,PLUGIN_ID,VERSION,DESCRIPTION,PUBLISH_DATE,SEQ_NO)" + "VALUES(?,?,?,?,?,?)";
            for (int i = 0; i < pluginVersionHis.size(); i++)
            {
                tempSqlParameter = new SqlParameter[6];
                PluginVersion pluginVersion = pluginVersionHis.get(i);
                // The counter is post-incremented, so each version row takes the next free ID.
                tempSqlParameter[0] = new SqlParameter("ID", Types.INTEGER, verTableId++);
                // PLUGIN_ID comes from each version object, not from pluginInfo.
                tempSqlParameter[1] = new SqlParameter("PLUGIN_ID", Types.VARCHAR, pluginVersion.getPluginId());
                tempSqlParameter[2] = new SqlParameter("VERSION", Types.VARCHAR, pluginVersion.getVersion());
                tempSqlParameter[3] = new SqlParameter("DESCRIPTION", Types.VARCHAR, pluginVersion.getDescription());
                // PUBLISH_DATE is always the current time, not the date held in the version
                // object.
                tempSqlParameter[4] = new SqlParameter("PUBLISH_DATE", Types.DATE, new java.sql.Date(System.currentTimeMillis()));
                tempSqlParameter[5] = new SqlParameter("SEQ_NO", Types.INTEGER, pluginVersion.getSeqNo());
                if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
                {
                    throw new AppException(PluginDAO.class.getName(), "add pluginInfo", "System.newerror", "增加插件版本信息发生异常，请开发人员检查系统!");
                }
            }

            // Version functions get their own counter from their own table's maximum, allocated
            // the same way.
            tempSqlParameter = new SqlParameter[0];
            sql = "select max(id) from ECR_PLUGIN_VER_FUNCS";
            list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
            int verFuncsTableId = 1;
            if (list.size() == 1)
            {
                if (((String[]) list.get(0))[0] != null)
                {
                    verFuncsTableId = Integer.parseInt((((String[]) list.get(0))[0]));
                    verFuncsTableId++;
                }
            }
            sql = "insert into ECR_PLUGIN_VER_FUNCS"
                    + "( ID,PLUGIN_ID,VERSION,FUNC_TITLE,FUNC_DESC,SEQ_NO)" + "VALUES(?,?,?,?,?,?)";
            for (int i = 0; i < pluginVersionHis.size(); i++)
            {
                PluginVersion pluginVersion = pluginVersionHis.get(i);
                List<VersionFunc> versionFuncList = pluginVersion.getFuncList();
                // A version with a null function list adds no rows.
                for (int j = 0; versionFuncList != null && j < versionFuncList.size(); j++)
                {
                    VersionFunc versionFunc = versionFuncList.get(j);
                    tempSqlParameter = new SqlParameter[6];
                    tempSqlParameter[0] = new SqlParameter("ID", Types.INTEGER, verFuncsTableId++);
                    // PLUGIN_ID and VERSION come from the enclosing version, so each row is tied
                    // to the version that holds it, whatever the function object carries.
                    tempSqlParameter[1] = new SqlParameter("PLUGIN_ID", Types.VARCHAR, pluginVersion.getPluginId());
                    tempSqlParameter[2] = new SqlParameter("VERSION", Types.VARCHAR, pluginVersion.getVersion());
                    tempSqlParameter[3] = new SqlParameter("FUNC_TITLE", Types.VARCHAR, versionFunc.getFuncTitle());
                    tempSqlParameter[4] = new SqlParameter("FUNC_DESC", Types.VARCHAR, versionFunc.getFuncDesc());
                    tempSqlParameter[5] = new SqlParameter("SEQ_NO", Types.INTEGER, versionFunc.getSeqNo());
                    if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
                    {
                        throw new AppException(PluginDAO.class.getName(), "add pluginInfo", "System.newerror", "增加插件版本信息发生异常，请开发人员检查系统!");
                    }
                }
            }
        }

        // 处理持久化类
        List<String> classNamesList = pluginInfo.getClassNamesList();
        if (classNamesList != null && classNamesList.size() > 0)
        {
            tempSqlParameter = new SqlParameter[0];
            // Mapped-class IDs start at the current maximum plus one, or at 1 for an empty table.
            sql = "select max(id) from ECR_PLUGIN_HIBERNATE";
            list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
            int hibernateRecId = 1;
            if (list.size() == 1)
            {
                if (((String[]) list.get(0))[0] != null)
                {
                    hibernateRecId = Integer.parseInt((((String[]) list.get(0))[0]));
                    hibernateRecId++;
                }
            }
            sql = "insert into ECR_PLUGIN_HIBERNATE( ID,PLUGIN_ID,CLASS_NAME)VALUES(?,?,?)";
            for (int i = 0; i < classNamesList.size(); i++)
            {
                tempSqlParameter = new SqlParameter[3];
                tempSqlParameter[0] = new SqlParameter("ID", Types.INTEGER, hibernateRecId++);
                // Unlike version rows, these rows take the plugin id from pluginInfo.
                tempSqlParameter[1] = new SqlParameter("PLUGIN_ID", Types.VARCHAR, pluginInfo.getId());
                tempSqlParameter[2] = new SqlParameter("CLASS_NAME", Types.VARCHAR, classNamesList.get(i));
                if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
                {
                    throw new AppException(PluginDAO.class.getName(), "add pluginInfo", "System.newerror", "增加插件hibernate映射类信息发生异常，请开发人员检查系统!");
                }
            }
        }

        // 处理全新设置
        List<PluginSpecialRightSetFunc> rightSetFuncs = pluginInfo.getSpecialRightSetFuncs();
        if (rightSetFuncs != null && rightSetFuncs.size() > 0)
        {
            // ECR_PLUGIN_RIGHTSET has no ID column, so no ID allocation is needed here.
            sql = "insert into ECR_PLUGIN_RIGHTSET( FUNC_CODE,FUNC_NAME,SRC_FILE,DESC_INFO,PARENT_CODE,ALIAS,SEQ_NO,PLUGIN_ID)VALUES(?,?,?,?,?,?,?,?)";
            for (int i = 0; i < rightSetFuncs.size(); i++)
            {
                PluginSpecialRightSetFunc func = rightSetFuncs.get(i);
                tempSqlParameter = new SqlParameter[8];
                // When a deploy id is set, function codes and parent codes are stored prefixed with
                // the deploy id and "_". For example, deploy "d1" with code "001" stores "d1_001".
                // A code that already carries the prefix is stored as it is. This keeps codes from
                // different deployments apart.
                tempSqlParameter[0] = new SqlParameter("FUNC_CODE", Types.VARCHAR, prefixDeployId(pluginInfo.getDeployId(), func.getFuncCode()));
                tempSqlParameter[1] = new SqlParameter("FUNC_NAME", Types.VARCHAR, func.getFuncName());
                tempSqlParameter[2] = new SqlParameter("SRC_FILE", Types.VARCHAR, func.getSrcFile());
                tempSqlParameter[3] = new SqlParameter("DESC_INFO", Types.VARCHAR, func.getDescInfo());
                tempSqlParameter[4] = new SqlParameter("PARENT_CODE", Types.VARCHAR, prefixDeployId(pluginInfo.getDeployId(), func.getParentCode()));
                tempSqlParameter[5] = new SqlParameter("ALIAS", Types.VARCHAR, func.getAlias());
                tempSqlParameter[6] = new SqlParameter("SEQ_NO", Types.INTEGER, func.getSeqNo());
                tempSqlParameter[7] = new SqlParameter("PLUGIN_ID", Types.VARCHAR, func.getPluginId());
                if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
                {
                    throw new AppException(PluginDAO.class.getName(), "add pluginInfo", "System.newerror", "增加插件全新设置信息发生异常人员检查系统!");
                }
            }
        }

        // Root trees are registered through FunctionContext rather than through the transaction.
        List<EFunctionSModel> rootFuncModelList = pluginInfo.getRootFuncModelList();
        if (rootFuncModelList != null)
        {
            for (int i = 0; i < rootFuncModelList.size(); i++)
            {
                EFunctionSModel rootFuncModel = rootFuncModelList.get(i);
                addPluginFunc(pluginInfo, rootFuncModel);
            }
        }

        // Extension trees are keyed by the code of the function they hang under, as built in
        // queryAll.
        Map<String, List<EFunctionSModel>> extendFuncsMap = pluginInfo.getExtendFuncsMap();

        Iterator<String> iter = extendFuncsMap.keySet().iterator();
        while (iter.hasNext())
        {
            String parentFuncCode = iter.next();
            tempSqlParameter = new SqlParameter[1];
            // The parent's stored code is looked up as the deploy id, "_" and the parent key.
            tempSqlParameter[0] = new SqlParameter("FUNC_CODE", Types.VARCHAR, pluginInfo.getDeployId() + "_" + parentFuncCode);
            sql = "select count(1) from ECR_FUNC_REC where FUNC_CODE = ?";
            list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
            if (list.size() == 1)
            {
                if (Integer.parseInt(((String[]) list.get(0))[0]) == 0)
                {
                    // A missing parent is only logged; the extension functions are still
                    // registered below.
                    logger.warn("上级节点不存在! func_code=" + parentFuncCode);
                }
            }

            List<EFunctionSModel> extendRootList = extendFuncsMap.get(parentFuncCode);
            for (int i = 0; i < extendRootList.size(); i++)
            {
                EFunctionSModel rootFuncModel = extendRootList.get(i);
                addPluginFunc(pluginInfo, rootFuncModel);
            }
        }
    }

    /**
     * Stamps the plugin id on the node and adds it to FunctionContext, then recurses into its
     * children, so each parent is added before its descendants.
     */
    public void addPluginFunc(PluginInfo pluginInfo, EFunctionSModel funcModel) throws SQLException, AppException
    {
        funcModel.setPluginId(pluginInfo.getId());
        FunctionContext.add(funcModel);
        List<EFunctionSModel> children = funcModel.getChildren();
        for (int i = 0; children != null && i < children.size(); i++)
        {
            EFunctionSModel child = children.get(i);
            addPluginFunc(pluginInfo, child);
        }
    }

    /**
     * A null deployId returns the code unchanged; otherwise the prefix is added unless the code
     * already starts with it.
     */
    private static String prefixDeployId(String deployId, String code)
    {
        if (deployId == null)
        {
            return code;
        }
        String prefix = deployId + "_";
        return code != null && code.startsWith(prefix) ? code : prefix + code;
    }
}
