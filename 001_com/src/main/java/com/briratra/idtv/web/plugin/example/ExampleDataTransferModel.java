/*
 * Moves parameter-table entries between installations as a one-step data-transfer model. The
 * constructor builds a guide step that is both first and last and registers it. The step opens a
 * Derby session, runs exportRows or importRows according to the captured flag, and commits or
 * rolls back. Export copies each row's menu id, name, value and description into a new Derby
 * table; import reads those four columns back and adds each row whose value its menu lacks.
 */
package com.briratra.idtv.web.plugin.example;

import com.briratra.idtv.common.web.datatransfer.itransfer.AbstractDataTransferGuideStep;
import com.briratra.idtv.common.web.datatransfer.itransfer.AbstractDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.datatransfer.util.DerbyHibernateUtil;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Example of a data-transfer model (IPlugin.getDataTransferModelExportExtentPoint and
 * ...ImportExtentPoint of CommonWebFramePlugin): one step, both first and last. The export copies
 * the parameter-table rows (PMS_PARAMETER) into the transfer's Derby database; the import adds
 * the rows of the uploaded Derby database whose value its parameter table does not hold yet.
 */
public class ExampleDataTransferModel extends AbstractDataTransferModelExtentPoint {

	private static Logger logger = Logger.getLogger(ExampleDataTransferModel.class);

	/**
	 * The step captures this flag, so each instance transfers in one direction only.
	 */
	public ExampleDataTransferModel(final boolean export) {
		setPluginId("OvtCMSCommonManage");
		setPluginName("通用管理");
		setVersion("1.4.1");
		AbstractDataTransferGuideStep step = new AbstractDataTransferGuideStep() {
			public boolean execute(HttpServletRequest request) {
				Session session = DerbyHibernateUtil.getSession();
				Transaction tr = session.beginTransaction();
				try {
					if (export) {
						exportRows(session);
					} else {
						importRows(session);
					}
					tr.commit();
					return true;
				} catch (Exception e) {
					logger.error("参数表迁移失败", e);
					tr.rollback();
					return false;
				}
			}

			public boolean executeFinally() {
				return true;
			}
		};
		step.setStep(1);
		step.setStepTitle(export ? "导出参数表" : "导入参数表");
		step.setFirstStep(true);
		step.setLastStep(true);
		addTransferGuideStepList(step);
	}

	private void exportRows(Session session) throws Exception {
		// Fails if the Derby database already holds PMS_PARAMETER, which makes the step fail. Only
		// these four columns travel, not id, code, order or edit fields.
		session.createSQLQuery("create table PMS_PARAMETER (MENU_ID varchar(100), NAME varchar(100), PARA_VALUE varchar(200), DESCRIPTION varchar(500))").executeUpdate();
		for (ParameterTable row : new ParameterTableBo().queryAll()) {
			session.createSQLQuery("insert into PMS_PARAMETER values (?,?,?,?)").setString(0, row.getMenuId()).setString(1, row.getName())
					.setString(2, row.getValue()).setString(3, row.getDescription()).executeUpdate();
		}
	}

	private void importRows(Session session) throws Exception {
		ParameterTableBo bo = new ParameterTableBo();
		List<?> rows = session.createSQLQuery("select MENU_ID, NAME, PARA_VALUE, DESCRIPTION from PMS_PARAMETER").list();
		for (Object o : rows) {
			Object[] row = (Object[]) o;
			String menuId = (String) row[0];
			boolean exists = false;
			for (ParameterTable have : bo.queryAllByMenuId(menuId)) {
				// Only value is compared, and only within the same menu, so an incoming row whose
				// value an existing entry shares is skipped even when its name differs.
				exists = exists || have.getValue().equals(row[2]);
			}
			if (!exists) {
				ParameterTable parameter = new ParameterTable();
				parameter.setMenuId(menuId);
				parameter.setName((String) row[1]);
				parameter.setValue((String) row[2]);
				parameter.setDescription((String) row[3]);
				parameter.setCode("0");
				parameter.setEditProp("0");
				parameter.setEditType("0");
				// Places the entry after the menu's current highest: a highest of 4 gives 5.
				parameter.setSeqNo(bo.findMaxSeqNo(menuId) + 1);
				bo.addParameter(parameter);
			}
		}
	}
}
