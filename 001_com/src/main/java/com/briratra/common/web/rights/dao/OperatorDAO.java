/*
 * Reads and writes operator login records in the ECR_OPERATOR_REC table, running each statement
 * built here on the connection of a caller-supplied DAOTransaction, so commit and rollback stay
 * with the caller. Insert and update choose between a TO_DATE form of the SQL and a
 * plain-parameter form, depending on whether MonitorConfig reports MySQL or HSQL. Failures such as
 * a duplicate login, a missing row or more than one changed row are raised as AppException with a
 * message key and a Chinese message. Listing loads the whole table and cuts one page out of it in
 * memory as OperatorSModel objects; the header and body methods then turn that page into ten
 * display columns.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.monitor.util.MonitorConfig;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.GeneralDAO;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.util.Page;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sitech.www.frame.jdbc.SqlDelete;
import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;
import sitech.www.frame.jdbc.SqlUpdate;
import sitech.www.frame.util.DataAccessException;

public class OperatorDAO extends GeneralDAO {
	/**
	 * Alphabet for generated passwords: 26 upper-case letters, 26 lower-case letters and 10
	 * digits, 62 characters in all.
	 */
	private static final String PASS_WORD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * One shared generator, used by resetPassWord for every reset.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	public OperatorDAO() {
	}

	/**
	 * Delegates the count to GeneralDAO with this DAO's table name.
	 */
	public int getOperatorTotalRowCount(DAOTransaction dt)
			throws SQLException, DataAccessException {
		return super.getTotalRowCount(dt, "ECR_OPERATOR_REC");
	}

	public void add(DAOTransaction dt, OperatorSModel model) throws SQLException,
			AppException {

		// The duplicate check runs before the insert, in the same transaction, and compares
		// LOGIN_NO against the model's login number.
		if (checkIndexExist(dt, "ECR_OPERATOR_REC", "LOGIN_NO", model
				.getLogin_no())) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"add",
					"rights.operator.add.duplicate",
					"该登录名已经存在!");
		}

		// Default form: the two effect dates arrive as text and are converted with TO_DATE using a
		// date-only 'yyyy-MM-dd' pattern, so any time part is not expected here.
		String sql = "INSERT INTO ECR_OPERATOR_REC(LOGIN_NO,LOGIN_NAME,PASS_WORD,"
				+ "PERSONNEL_CODE,PERSONNEL_name,EFFECT_BEGIN_TIME,"
				+ "EFFECT_END_TIME,CAN_LOGIN_BEGIN_TIME,"
				+ "CAN_LOGIN_END_TIME,LOGIN_IP,LOGIN_FLAG,STATUS,OPERATOR_TYPE,PHONE,EMAIL) "
				+ "VALUES(?,?,?,?,?,TO_DATE(?,'yyyy-MM-dd'),TO_DATE(?,'yyyy-MM-dd'),?,?,?,?,?,?,?,?)";

		// MySQL and HSQL get the same column list, but every value, dates included, is bound as a
		// plain parameter.
		if (MonitorConfig.getInstance().isMySQL()
				|| MonitorConfig.getInstance().isHSQL()) {
			sql = "INSERT INTO ECR_OPERATOR_REC(LOGIN_NO,LOGIN_NAME,PASS_WORD,"
					+ "PERSONNEL_CODE,PERSONNEL_name,EFFECT_BEGIN_TIME,"
					+ "EFFECT_END_TIME,CAN_LOGIN_BEGIN_TIME,"
					+ "CAN_LOGIN_END_TIME,LOGIN_IP,LOGIN_FLAG,STATUS,OPERATOR_TYPE,PHONE,EMAIL) "
					+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		}
		// The fifteen parameters are bound by position, so their order must match the column list
		// in both SQL forms. Indexes 10 to 12 are the only integer-typed values.
		SqlParameter[] tempSqlParameter = new SqlParameter[15];
		tempSqlParameter[0] = new SqlParameter("login_no", java.sql.Types.VARCHAR, model
				.getLogin_no());
		tempSqlParameter[1] = new SqlParameter("login_name", java.sql.Types.VARCHAR, model
				.getLogin_name());
		tempSqlParameter[2] = new SqlParameter("pass_word", java.sql.Types.VARCHAR, model
				.getPass_word());
		tempSqlParameter[3] = new SqlParameter("personnel_code", java.sql.Types.VARCHAR, model
				.getPersonnel_code());
		tempSqlParameter[4] = new SqlParameter("personnel_name", java.sql.Types.VARCHAR, model
				.getPersonnel_name());
		tempSqlParameter[5] = new SqlParameter("Effect_begin_time", java.sql.Types.VARCHAR,
				model.getEffect_begin_time());
		tempSqlParameter[6] = new SqlParameter("Effect_end_time", java.sql.Types.VARCHAR,
				model.getEffect_end_time());
		tempSqlParameter[7] = new SqlParameter("Can_login_begin_time", java.sql.Types.VARCHAR,
				model.getCan_login_begin_time());
		tempSqlParameter[8] = new SqlParameter("Can_login_end_time", java.sql.Types.VARCHAR,
				model.getCan_login_end_time());
		tempSqlParameter[9] = new SqlParameter("Login_ip", java.sql.Types.VARCHAR, model
				.getLogin_ip());
		tempSqlParameter[10] = new SqlParameter("Login_flag", java.sql.Types.INTEGER, new Integer(
				model.getLogin_flag()));
		tempSqlParameter[11] = new SqlParameter("status", java.sql.Types.INTEGER, new Integer(
				model.getStatus()));
		tempSqlParameter[12] = new SqlParameter("Operator_type", java.sql.Types.INTEGER, new Integer(
				model.getOperator_type()));
		tempSqlParameter[13] = new SqlParameter("Phone", java.sql.Types.VARCHAR, model.getPhone());
		tempSqlParameter[14] = new SqlParameter("email", java.sql.Types.VARCHAR, model.getEmail());
		
		// Prints the chosen statement to standard output on every insert.
		System.out.println(sql);
		boolean isSuccess = SqlInsert.insert(dt.getConnection(), sql,tempSqlParameter);
		// SqlInsert reports failure as false rather than throwing, so it is turned into an
		// AppException here.
		if (!isSuccess) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"add",
					"System.newerror",
					"新异常，请开发人员检查系统!");
		}
	}
	
	public void update(DAOTransaction dt, OperatorSModel model) throws SQLException,
			AppException {
		// Unlike add, the TO_DATE pattern here includes hours, minutes and seconds, so the effect
		// dates passed to update must carry a time part in the default form. PASS_WORD is left out
		// and is only changed by the password methods.
		String sql = "UPDATE ECR_OPERATOR_REC SET LOGIN_NAME=?,PERSONNEL_CODE=?,"
				+ "PERSONNEL_name=?,EFFECT_BEGIN_TIME=TO_DATE(?,'yyyy-MM-dd hh24:mi:ss'),"
				+ "EFFECT_END_TIME=TO_DATE(?,'yyyy-MM-dd hh24:mi:ss'),CAN_LOGIN_BEGIN_TIME=?,"
				+ "CAN_LOGIN_END_TIME=?,LOGIN_IP=?,LOGIN_FLAG=?,"
				+ "STATUS=?,OPERATOR_TYPE=?,PHONE=?,EMAIL=? "
				+ "WHERE LOGIN_NO=?";

		if (MonitorConfig.getInstance().isMySQL()
				|| MonitorConfig.getInstance().isHSQL()) {
			sql = "UPDATE ECR_OPERATOR_REC SET LOGIN_NAME=?,PERSONNEL_CODE=?,"
					+ "PERSONNEL_name=?,EFFECT_BEGIN_TIME=?,"
					+ "EFFECT_END_TIME=?,CAN_LOGIN_BEGIN_TIME=?,"
					+ "CAN_LOGIN_END_TIME=?,LOGIN_IP=?,LOGIN_FLAG=?,"
					+ "STATUS=?,OPERATOR_TYPE=?,PHONE=?,EMAIL=? "
					+ "WHERE LOGIN_NO=?";

		}
		
		// Thirteen SET values come first and the login number is last, because it binds the
		// trailing WHERE placeholder.
		SqlParameter[] tempSqlParameter = new SqlParameter[14];
		tempSqlParameter[0] = new SqlParameter("login_name", java.sql.Types.VARCHAR, model
				.getLogin_name());
		tempSqlParameter[1] = new SqlParameter("personnel_code", java.sql.Types.VARCHAR, model
				.getPersonnel_code());
		tempSqlParameter[2] = new SqlParameter("personnel_name", java.sql.Types.VARCHAR, model
				.getPersonnel_name());
		tempSqlParameter[3] = new SqlParameter("Effect_begin_time", java.sql.Types.VARCHAR,
				model.getEffect_begin_time());
		tempSqlParameter[4] = new SqlParameter("Effect_end_time", java.sql.Types.VARCHAR,
				model.getEffect_end_time());
		tempSqlParameter[5] = new SqlParameter("Can_login_begin_time", java.sql.Types.VARCHAR,
				model.getCan_login_begin_time());
		tempSqlParameter[6] = new SqlParameter("Can_login_end_time", java.sql.Types.VARCHAR,
				model.getCan_login_end_time());
		tempSqlParameter[7] = new SqlParameter("Login_ip", java.sql.Types.VARCHAR, model
				.getLogin_ip());
		tempSqlParameter[8] = new SqlParameter("Login_flag", java.sql.Types.INTEGER, new Integer(
				model.getLogin_flag()));
		tempSqlParameter[9] = new SqlParameter("status", java.sql.Types.INTEGER, new Integer(
				model.getStatus()));
		tempSqlParameter[10] = new SqlParameter("Operator_type", java.sql.Types.INTEGER, new Integer(
				model.getOperator_type()));
		tempSqlParameter[11] = new SqlParameter("Phone", java.sql.Types.VARCHAR, model.getPhone());
		tempSqlParameter[12] = new SqlParameter("email", java.sql.Types.VARCHAR, model.getEmail());
		tempSqlParameter[13] = new SqlParameter("login_no", java.sql.Types.VARCHAR, model
				.getLogin_no());

		int count = SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
		// Exactly one row must change. Zero means the login no longer exists; more than one means
		// LOGIN_NO is not unique in the table.
		if (count == 0) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"update",
					"rights.operator.update.nofind",
					"该登录名已经被其他用户删除!");
		} else if (count > 1) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"update",
					"rights.operator.update.many",
					"修改涉及过多的纪录，请检查数据库!");
		}
	}

	public String resetPassWord(DAOTransaction dt, String login_no)
			throws SQLException, AppException {
		// Builds an 8-character password by drawing each character uniformly from the 62-character
		// alphabet.
		StringBuffer pass_word = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			pass_word.append(PASS_WORD_CHARS.charAt(RANDOM.nextInt(PASS_WORD_CHARS.length())));
		}
		String sql = "UPDATE ECR_OPERATOR_REC set PASS_WORD=? WHERE LOGIN_NO=?";
		SqlParameter[] tempSqlParameter = new SqlParameter[] {
				new SqlParameter("PASS_WORD", java.sql.Types.VARCHAR, pass_word.toString()),
				new SqlParameter("LOGIN_NO", java.sql.Types.VARCHAR, login_no) };

		// Same one-row rule as update: zero or several matched rows raise an AppException.
		int count = SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
		if (count == 0) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"resetPassWord",
					"rights.operator.resetpassword.nofind",
					"该登录名已经被其他用户删除!");
		} else if (count > 1) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"resetPassWord",
					"rights.operator.resetpassword.many",
					"修改涉及过多的纪录，请检查数据库！");
		}
		// The generated text is returned so the caller can pass it on, because it exists nowhere
		// else except the stored column.
		return pass_word.toString();
	}

	public void updatePassWord(DAOTransaction dt, String login_no,
			String pass_word) throws SQLException, AppException {

		// Stores the given password text as-is. Callers that need the old password verified call
		// checkPassWord first, in the same transaction.
		String sql = "UPDATE ECR_OPERATOR_REC set PASS_WORD=? WHERE LOGIN_NO=?";
		SqlParameter[] tempSqlParameter = new SqlParameter[] {
				new SqlParameter("PASS_WORD", java.sql.Types.VARCHAR, pass_word),
				new SqlParameter("LOGIN_NO", java.sql.Types.VARCHAR, login_no) };

		int count = SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
		if (count == 0) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"updatepassword",
					"rights.operator.updatePassWord.nofind",
					"该登录名已经被其他用户删除!");
		} else if (count > 1) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"updatePassWord",
					"rights.operator.updatepassword.many",
					"修改涉及过多的纪录，请检查数据库!");
		}
	}
	
	/**
	 * Renames every operator row linked to a personnel code. The row count is not checked, so a
	 * code with no operators is silently accepted.
	 */
	public void updatePersonnelName(DAOTransaction dt, String personnelCode, String personnelName)
			throws SQLException, AppException {

		String sql = "UPDATE ECR_OPERATOR_REC set PERSONNEL_NAME=? WHERE PERSONNEL_CODE=?";
		SqlParameter[] tempSqlParameter = new SqlParameter[] {
				new SqlParameter("PERSONNEL_NAME", java.sql.Types.VARCHAR, personnelName),
				new SqlParameter("PERSONNEL_CODE", java.sql.Types.VARCHAR, personnelCode) };

		SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
	}
	
	public void clearPersonnelInfo(DAOTransaction dt, String personnelCode)
				throws SQLException, AppException {

			// Detaches every operator from the given personnel code by blanking the name and
			// writing the four-character text 'NULL' as the code, which is not a SQL NULL.
			// Matching no rows is not treated as an error.
			String sql = "UPDATE ECR_OPERATOR_REC set PERSONNEL_NAME='',PERSONNEL_CODE='NULL' WHERE PERSONNEL_CODE=?";
			SqlParameter[] tempSqlParameter = new SqlParameter[] {
					new SqlParameter("PERSONNEL_CODE", java.sql.Types.VARCHAR, personnelCode) };

			SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
		}


	public void checkPassWord(DAOTransaction dt, String login_no,
			String old_pass_word) throws SQLException, AppException {
		// query throws an AppException when the login is missing, so that failure reaches the
		// caller from query itself.
		OperatorSModel osm = query(dt, login_no);
		if (osm == null) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"updatePassWord",
					"rights.operator.updatepassword.nofind",
					"该登录名已经被其他用户删除!");
		}

		// Plain string comparison of the stored and supplied passwords. A mismatch raises an
		// error, and a match returns without any result.
		if (!osm.getPass_word().equals(old_pass_word)) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"updatePassWord",
					"rights.operator.updatepassword.oldpasswrong",
					"原始密码输入错误!");
		}
	}

	public void delete(DAOTransaction dt, String login_no) throws SQLException,
			AppException {
		String sql = "DELETE FROM ECR_OPERATOR_REC WHERE LOGIN_NO=?";
		SqlParameter tempSqlParameter = new SqlParameter("login_no",
				java.sql.Types.VARCHAR, login_no);
		// A false result from SqlDelete is reported as the login having already been deleted.
		boolean isSuccess = SqlDelete.delete(dt.getConnection(), sql,
				tempSqlParameter);
		if (!isSuccess) {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"delete",
					"rights.operator.delete.nofind",
					"该登录名已经被其他用户删除!");
		}
	}

	public OperatorSModel query(DAOTransaction dt, String login_no)
			throws SQLException, AppException, DataAccessException {
		// The login number is not selected, because it is the lookup key. The result columns
		// therefore start at LOGIN_NAME and fill item indexes 0 to 13.
		String sql = "SELECT LOGIN_NAME,PASS_WORD,PERSONNEL_CODE,PERSONNEL_name,"
				+ "EFFECT_BEGIN_TIME,EFFECT_END_TIME,CAN_LOGIN_Begin_TIME,"
				+ "CAN_LOGIN_end_TIME,LOGIN_IP,LOGIN_FLAG,STATUS,OPERATOR_TYPE,PHONE,EMAIL FROM ecr_operator_rec where login_no=? ";
		SqlParameter tempSqlParameter = new SqlParameter("login_no",
				java.sql.Types.VARCHAR, login_no);
		List list = SqlQuery.findList(dt.getConnection(), sql,
				tempSqlParameter);
		String[] item = {};
		// Only the first matching row is used. An empty result raises an AppException instead of
		// returning null.
		if (list.size() > 0) {
			Iterator iter = list.iterator();
			item = (String[]) iter.next();
			item[4] = item[4];
			item[5] = item[5];
			// The constructor receives the login number from the argument, followed by the
			// fourteen selected columns in SELECT order.
			OperatorSModel ssm = new OperatorSModel(login_no, item[0],
					item[1], item[2], item[3], item[4], item[5], item[6],
					item[7], item[8], item[9], item[10], item[11], item[12],
					item[13]);
			return ssm;
		} else {
			throw new AppException(
					"com.sitech.spms.rights.dao.OperatorDAO",
					"query",
					"rights.operator.query.nofind",
					"该登录名已经被其他用户删除!");
		}
	}

	public Page queryPage(DAOTransaction dt, int iCurrentPage,
			int iPerPageCount) throws SQLException, DataAccessException {
		// Reads every row with no ORDER BY or LIMIT. Paging happens in memory in getPage, so row
		// order is whatever the database returns.
		String sql = "SELECT login_no,LOGIN_NAME,PASS_WORD,PERSONNEL_CODE,PERSONNEL_name,"
				+ "EFFECT_BEGIN_TIME,EFFECT_END_TIME,CAN_LOGIN_Begin_TIME,"
				+ "CAN_LOGIN_end_TIME,LOGIN_IP,LOGIN_FLAG,STATUS,OPERATOR_TYPE,PHONE,EMAIL FROM ecr_operator_rec";
		List list = SqlQuery.findList(dt.getConnection(), sql);

		return getPage(iCurrentPage, iPerPageCount, list);
	}

	/**
	 * iCurrentPage is zero-based. Each row in the list is a String[] of the fifteen columns in
	 * queryPage's SELECT order, and the result page holds OperatorSModel objects plus the total
	 * row count.
	 */
	private Page getPage(int iCurrentPage, int iPerPageCount, List list)
			throws SQLException {
		Page page = new Page();
		ArrayList<OperatorSModel> arraylist = new ArrayList<OperatorSModel>();
		page.setTotalCount(list.size());

		// Any page after the first one has a previous page.
		if (iCurrentPage > 0) {
			page.setBHasPreviousPage(true);
		} else {
			page.setBHasPreviousPage(false);
		}

		// When the end of the requested page reaches or passes the row count, this is the last
		// page. Example with 25 rows and 10 per page: page 1 ends at 20, which is under 25, so it
		// takes the other branch; page 2 ends at 30, which is at least 25, so it takes this one.
		// With zero per page the end is always 0, so every row is returned here.
		if ((iCurrentPage + 1) * iPerPageCount >= list.size()) {
			page.setBHasNextPage(false);
			int i = 0;
			String[] item = {};
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				// Skips the rows of earlier pages. Example: page 2 with 10 per page skips the
				// first 20 rows and then takes everything that is left, 5 rows out of 25.
				if (i < iCurrentPage * iPerPageCount) {
					iter.next();
					i++;
					continue;
				}
				item = (String[]) iter.next();
				item[6] = item[6];
				item[5] = item[5];

				// In this last-page branch the effect dates are passed through untrimmed, unlike
				// the branch below.
				OperatorSModel fsm = new OperatorSModel(item[0], item[1],
						item[2], item[3], item[4], item[5], item[6], item[7],
						item[8], item[9], item[10], item[11], item[12],
						item[13], item[14]);

				arraylist.add(fsm);
				i++;
			}
			page.setPageList(arraylist);

			return page;
		} else {
			page.setBHasNextPage(true);

			int i = 0;
			String[] item = {};
			// Skips earlier pages, collects rows until the end of the current page, then stops.
			// Example: page 1 with 10 per page skips indexes 0 to 9, takes 10 to 19, and breaks
			// when i reaches 20.
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				if (i < iCurrentPage * iPerPageCount) {
					iter.next();
				} else {
					item = (String[]) iter.next();
					// cut the trailing 9-character time part from the dates
					item[6] = item[6].substring(0, item[6].length() - 9);
					item[5] = item[5].substring(0, item[5].length() - 9);
					OperatorSModel fsm = new OperatorSModel(item[0], item[1],
							item[2], item[3], item[4], item[5], item[6], item[7],
							item[8], item[9], item[10], item[11], item[12],
							item[13], item[14]);

					arraylist.add(fsm);
				}
				i++;

				// i counts skipped and taken rows alike, so the break comes right after the last
				// row of the requested page.
				if (i == (iCurrentPage + 1) * iPerPageCount) {
					break;
				}
			}
			page.setPageList(arraylist);
			return page;
		}
	}
	
	
	/**
	 * Ten column titles, in the same order as the ten cells that getOperatorListBody adds to each
	 * row.
	 */
	public String[] getOperatorListHeader() {
		String[] headers = { "登录名编码", "登录名所有者姓名","隶属人事角色",
				"登录名生效日期","登录名失效日期",
				"允许登录开始时间", "允许登录结束时间", "允许登录IP", "登录名类型", "状态" };
		return headers;
	}

	/**
	 * Expects a page whose list holds OperatorSModel objects, as getPage builds it, and returns
	 * one ten-cell list per operator.
	 */
	public List getOperatorListBody(Page page) {
		List al = page.getPageList();
		List table = new ArrayList();
		OperatorSModel fsm = null;
		for (int i = 0; i < al.size(); i++) {
			List row = new ArrayList();
			fsm = (OperatorSModel) al.get(i);

			row.add(fsm.getLogin_no());
			// Only the login name is replaced by an empty string when null. The other cells are
			// added as returned.
			row.add(fsm.getLogin_name() == null ? "" : fsm.getLogin_name());
			row.add(fsm.getPersonnel_name());
			row.add(fsm.getEffect_begin_time());
			row.add(fsm.getEffect_end_time());
			row.add(fsm.getCan_login_begin_time());
			row.add(fsm.getCan_login_end_time());
			row.add(fsm.getLogin_ip());
			// Type "1" is shown as ordinary (普通) and any other value as super (超级). Status "1" is
			// shown as available (可用) and any other value as disabled (禁用). A null type or status
			// would throw here.
			row.add(fsm.getOperator_type().equals("1") ? "普通" : "超级");
			row.add(fsm.getStatus().equals("1") ? "可用" : "禁用");

			table.add(row);
		}
		return table;
	}


}
