/*
 * Serves a QLV screen from rows kept in the static ROWS map. initData builds a new action define
 * on each call. It has a query that lists every row, and an IQLVCommandService that adds,
 * modifies, reads and deletes ROWS entries. Its table commands cover add, modify, view, delete,
 * export, upper-casing names and a forward, and its common view submits through the same service.
 * register() must run before a login so that the function codes exist in FunctionContext and
 * Rights. processViewSubmitActionForm builds the submitted Row from the request parameters.
 */
package com.briratra.common.web.qlv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;

import com.briratra.common.web.edittype.InputEditType;
import com.briratra.common.web.edittype.SelectEditType;
import com.briratra.common.web.qlv.command.AddNewCommand;
import com.briratra.common.web.qlv.command.CustomCommand;
import com.briratra.common.web.qlv.command.CustomForwardCommand;
import com.briratra.common.web.qlv.command.DeleteRowsCommand;
import com.briratra.common.web.qlv.command.ExportCommand;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.common.web.qlv.command.OpenModifyViewCommand;
import com.briratra.common.web.qlv.command.OpenViewCommand;
import com.briratra.common.web.qlv.impl.AbstractActionDefine;
import com.briratra.common.web.qlv.impl.DefaultTableData;
import com.briratra.common.web.qlv.view.impl.CommonSubmitViewCommand;
import com.briratra.common.web.qlv.view.impl.CommonViewDefine;
import com.briratra.common.web.qlv.view.impl.IViewField;
import com.briratra.common.web.qlv.view.impl.ViewField;
import com.briratra.common.web.qlv.view.impl.ViewModel;
import com.briratra.common.web.qlv.view.impl.ViewPartModel;
import com.briratra.common.web.query.CreateQueryTableRequest;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.util.FunctionContext;

/**
 * A QLV screen for the tests, as no screen of this area offers add, modify, delete and export:
 * rows of name and value kept in memory, the query define commonQueryDefine.common.parameter, every
 * kind of table command and the common view with an input and a select field. Mapped at
 * /common/jsp/qlv/qlvTest.do (struts-config-qlv.xml); register() gives it its rights (funcId
 * qlvTest, app id common).
 */
public class QLVTestAction extends QLVAction {

	/**
	 * Shared by every instance and request; insertion order is kept, so the query lists rows in
	 * the order they were added, keyed by the ids that addRow hands out.
	 */
	public static final Map<String, Row> ROWS = new LinkedHashMap<String, Row>();
	/**
	 * Only ever grows, so the id of a deleted row is never handed out again.
	 */
	private static int nextId = 1;

	private IActionDefine actionDefine;

	/** Adds the screen's functions, as plugin sync does for a plugin's func_tree, before a login. */
	public static synchronized void register() throws Exception {
		String[] aliases = { "openQuery", "addView", "modifyView", "view", "delete", "export", "custom", "forward",
				"addView.submit", "modifyView.submit" };
		for (int i = 0; i < aliases.length; i++) {
			// Gives codes 999100 to 999109, one per alias, in alias order.
			String code = "999" + (100 + i);
			// Codes already present are skipped, so calling register again adds nothing.
			if (FunctionContext.query(code) == null) {
				FunctionSModel function = new FunctionSModel(code, aliases[i], "/common/jsp/qlv/qlvTest.do", "", "003004", "1", "1",
						"common.qlvTest." + aliases[i], "" + i);
				FunctionContext.add(function);
				// Also entered in Rights, where getFunc_hash looks functions up by code.
				Rights.setFunc_hash(code, function);
			}
		}
	}

	public static synchronized String addRow(String name, String value) {
		Row row = new Row();
		// The first row gets id 1, the next gets 2, and so on.
		row.setId("" + nextId++);
		row.setName(name);
		row.setValue(value);
		ROWS.put(row.getId(), row);
		return row.getId();
	}

	@Override
	protected IActionDefine getActionDefine() {
		return actionDefine;
	}

	@Override
	protected void initData(HttpServletRequest request) {
		IQLVCommandService service = new IQLVCommandService() {
			public void deleteRows(String[] ids) throws QLVException {
				for (int i = 0; ids != null && i < ids.length; i++) {
					// An unknown id throws after the ids before it in the array have already been
					// removed; a null array removes nothing.
					if (ROWS.remove(ids[i]) == null) {
						throw new QLVException("no row " + ids[i]);
					}
				}
			}

			public void addModel(Object model) throws QLVException {
				Row row = (Row) model;
				// The id of the submitted model is ignored; addRow gives the row a fresh id.
				addRow(row.getName(), row.getValue());
			}

			public void modifyModel(Object model) throws QLVException {
				// Replaces the row that has the same id; an id not yet in ROWS adds a new row
				// under that id.
				ROWS.put(((Row) model).getId(), (Row) model);
			}

			public Object getModel(String id) throws QLVException {
				return ROWS.get(id);
			}
		};
		AbstractActionDefine define = new AbstractActionDefine() {
			// The query request's conditions are not applied: every row is returned, and the
			// request is handed back in the result.
			public QueryResult processQuery(HttpServletRequest request, CreateQueryTableRequest queryReq) throws QLVException {
				List<List<Object>> datas = new ArrayList<List<Object>>();
				List<Object> ids = new ArrayList<Object>();
				for (Row row : ROWS.values()) {
					List<Object> data = new ArrayList<Object>();
					data.add(row.getName());
					data.add(row.getValue());
					datas.add(data);
					// ids runs parallel to datas, so the id at index i belongs to row i.
					ids.add(row.getId());
				}
				QueryResult result = new QueryResult();
				result.setTableData(new DefaultTableData(new String[] { "name", "value" }, datas, ids));
				result.setQueryRequest(queryReq);
				return result;
			}
		};
		define.setFuncId("qlvTest");
		define.setFuncName("qlvTest");
		define.setQueryDefineId("commonQueryDefine.common.parameter");

		ViewModel viewModel = new ViewModel();
		// One view part with a single line of two fields: a text input for name, and a select of a
		// or b for value. The add, modify and view commands and the submitted view all share it.
		viewModel.addViewPart(new ViewPartModel("row", new IViewField[][] { {
				new ViewField("name", "name", IViewField.DEFAULT_EDITPROP, new InputEditType(25, 30), p("string(1..25 not null)")),
				new ViewField("value", "value", IViewField.DEFAULT_EDITPROP,
						new SelectEditType(new String[] { "a", "b" }, new String[] { "A", "B" }), p("string(not null)")) } }));
		define.addTableCommand(new AddNewCommand(viewModel));
		define.addTableCommand(new OpenModifyViewCommand(viewModel, service));
		define.addTableCommand(new OpenViewCommand(viewModel, service));
		DeleteRowsCommand delete = new DeleteRowsCommand(service);
		delete.setMaxSelectedRows(100);
		define.addTableCommand(delete);
		define.addTableCommand(new ExportCommand(define, "export", "export", request, false, 0, 100000, "rows"));
		define.addTableCommand(new CustomCommand("custom", "upper case", 1, 100, null) {
			public ICommandResult execute(String[] ids) throws QLVException {
				for (int i = 0; i < ids.length; i++) {
					// An id that is no longer in ROWS makes this line throw NullPointerException.
					ROWS.get(ids[i]).setName(ROWS.get(ids[i]).getName().toUpperCase());
				}
				return new OkErrorCommandResult(true, "");
			}
		});
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("from", "qlvTest");
		// The args map is passed along with the forward named qlvTest.forward.
		define.addTableCommand(new CustomForwardCommand("forward", "extension points", 0, 1, "qlvTest.forward", args));
		define.addViewDefine(new CommonViewDefine(new CommonSubmitViewCommand(service, Row.class), Row.class, viewModel));
		// getActionDefine returns null until initData has run.
		actionDefine = define;
	}

	/** The view's form: the mapping names no form bean, so the request fills this one. */
	@Override
	protected ActionForm processViewSubmitActionForm(HttpServletRequest request, ActionForm form) {
		// The form passed in is ignored; a new Row is filled from the request parameters whose
		// names match id, name or value.
		Row rowForm = new Row();
		try {
			BeanUtils.populate(rowForm, request.getParameterMap());
		} catch (Exception e) {
			// Reflection failures during populate surface as an unchecked exception.
			throw new IllegalStateException(e);
		}
		return rowForm;
	}

	/**
	 * Extends ActionForm, so the same object serves both as the submitted form and as the model
	 * kept in ROWS.
	 */
	public static class Row extends ActionForm {
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		private String value;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
