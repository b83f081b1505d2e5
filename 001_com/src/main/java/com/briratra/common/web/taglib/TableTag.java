/*
 * Renders an HTML table from a TableDataModel and a TableViewModel. The data model supplies cells,
 * spans, widths and form regions; the view model supplies column visibility, row heights and the
 * HTML around the table, rows and cells. Both models are read from request or session attributes
 * under configurable names, or built from class names for any other modelPassMean. doEndTag first
 * lets each custom cell pre-scan its data, then walks the rows while tracking how many model
 * columns remain after spans, and writes the buffered markup once.
 */
package com.briratra.common.web.taglib;

import com.briratra.common.web.taglib.table.common.FormDefine;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.listTable.ICustomHTML;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * @see:系统控件信息列表
 * 
 */
public class TableTag extends TagSupport {

	private static final long serialVersionUID = -7462130308553817487L;

	public static final String REQUEST = "request";

	public static final String SESSION = "session";

	public static final String CLASSNAME = "classname";

	/**
	 * "request" and "session" read the models from that scope; any other value builds them by
	 * reflection from the class-name fields.
	 */
	private String modelPassMean = REQUEST;

	private String viewModelAttrName = "viewModel";

	private String dataModelAttrName = "dataModel";

	private String viewModelClassName;

	private String dataModelClassName;

	/**
	 * 表格是否有隐藏域
	 */
	private String hasHidden = "false";

	/**
	 * 隐藏域的名称
	 */
	private String hiddenName;

	/**
	 * 隐藏域的值，设置时按表达式求值
	 */
	private String value;

	/**
	 * @return 表格是否有隐藏域
	 */
	public String getHasHidden() {
		return hasHidden;
	}

	public void setHasHidden(String hasHidden) {
		this.hasHidden = hasHidden;
	}

	public String getHiddenName() {
		return hiddenName;
	}

	public void setHiddenName(String hiddenName) {
		this.hiddenName = hiddenName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) throws JspException {
		// The attribute is evaluated as an expression as soon as it is set, using the page context
		// the container supplies before attribute setters. The result is turned into text with
		// String.valueOf, so a null result is stored as "null".
		this.value = String.valueOf(ExpressionEvaluatorManager.evaluate("value",
				value.toString(), Object.class, this, pageContext));
	}

	public String getDataModelAttrName() {
		return dataModelAttrName;
	}

	public void setDataModelAttrName(String dataModelAttrName) {
		this.dataModelAttrName = dataModelAttrName;
	}

	public String getDataModelClassName() {
		return dataModelClassName;
	}

	public void setDataModelClassName(String dataModelClassName) {
		this.dataModelClassName = dataModelClassName;
	}

	public String getModelPassMean() {
		return modelPassMean;
	}

	public void setModelPassMean(String modelPassMean) {
		this.modelPassMean = modelPassMean;
	}

	public String getViewModelAttrName() {
		return viewModelAttrName;
	}

	public void setViewModelAttrName(String viewModelAttrName) {
		this.viewModelAttrName = viewModelAttrName;
	}

	public String getViewModelClassName() {
		return viewModelClassName;
	}

	public void setViewModelClassName(String viewModelClassName) {
		this.viewModelClassName = viewModelClassName;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int doEndTag() throws JspException {

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		HttpSession session = pageContext.getSession();

		TableDataModel dataModel = null;
		TableViewModel viewModel = null;

		if (modelPassMean == REQUEST) {
			dataModel = (TableDataModel) request.getAttribute(dataModelAttrName);
			viewModel = (TableViewModel) request.getAttribute(viewModelAttrName);
		} else if (modelPassMean == SESSION) {
			dataModel = (TableDataModel) session.getAttribute(dataModelAttrName);
			viewModel = (TableViewModel) session.getAttribute(viewModelAttrName);
		} else {

			// Both classes need a public no-argument constructor; any failure is swallowed and
			// leaves a model null.
			try {
				Class clazz = Class.forName(dataModelClassName);
				dataModel = (TableDataModel) clazz.newInstance();
				clazz = Class.forName(viewModelClassName);
				viewModel = (TableViewModel) clazz.newInstance();
			} catch (Exception e) {

			}
		}

		// Without both models the tag writes nothing.
		if (dataModel == null || viewModel == null) {
			return SKIP_BODY;
		}

		JspWriter out = pageContext.getOut();
		StringBuffer result = new StringBuffer();

		result.append(viewModel.getTablePreHTML());
		result.append("<table id='scrollTable' " + viewModel.getTablePropertyHTML() + ">");

		// colCounts[row] is how many model columns the render pass walks in that row; it starts at
		// the full column count and shrinks as spans cover cells.
		int[] colCounts = new int[dataModel.getRowCount()];
		int rowCount = dataModel.getRowCount();
		List forms = dataModel.getForms();

		int realColCount = 0;
		for (int i = 0; i < dataModel.getColumnCount(); i++) {
			if (viewModel.isColumnVisible(i))
				realColCount++;
		}
		for (int i = 0; i < dataModel.getRowCount(); i++) {
			colCounts[i] = dataModel.getColumnCount();
		}
		// This pass runs before any span adjustment, so preScan sees the data of every visible
		// cell before any getHTML call.
		for (int row = 0; row < dataModel.getRowCount(); row++) {

			int colCount = colCounts[row];

			for (int col = 0; col < colCount; col++) {
				if (!viewModel.isColumnVisible(col)) {
					continue;
				}
				Object cellHTML = dataModel.getCellHTML(row, col);

				if (cellHTML instanceof ICustomHTML) {
					((ICustomHTML) cellHTML).preScan(dataModel.getCellData(row, col));
				}
			}
		}

		for (int row = 0; row < dataModel.getRowCount(); row++) {
			int colCount = colCounts[row];

			// With headerRowCount 1 and four rows, row 0 is wrapped in thead and rows 1 to 3 in
			// tbody.
			if (row == 0) {
				result.append("<thead>");
			} else if (row == dataModel.getHeaderRowCount()) {
				result.append("<tbody>");
			}
			result.append(viewModel.getRowPreHTML(row) + "<tr "
					+ viewModel.getRowTRPropertyHTML(row) + ">");

			for (int col = 0; col < colCount; col++) {
				if (!viewModel.isColumnVisible(col)) {
					continue;
				}

				if (forms != null) {
					// A form opens just before the cell at its start row and column, followed by
					// the optional hidden input.
					for (int i = 0; i < forms.size(); i++) {
						FormDefine formDefine = (FormDefine) forms.get(i);
						if (formDefine.getStartRow() == row
								&& formDefine.getStartColumn() == col) {
							result.append("<form name=\"" + formDefine.getFormId()
									+ "\" method=\"post\" action=\""
									+ formDefine.getFormCommand() + "\">");
							if ("true".equalsIgnoreCase(hasHidden)) {
								// 添加隐藏域到页面中
								result.append("<input name=\"" + hiddenName
										+ "\" type=\"hidden\" value=\"" + value + "\">");
							}
						}
					}
				}
				// 属性以！开头时，不向TD输出高度、跨行跨列和宽度属性
				String tdProperty = viewModel.getCellTDPropertyHTML(row, col);

				// The leading "!" is stripped before the property is written, and the span
				// bookkeeping in the else branch still runs so later cells stay aligned.
				result.append(viewModel.getCellPreHTML(row, col) + "<td "
						+ ((tdProperty.startsWith("!")) ? tdProperty.substring(1) : tdProperty));

				if (!tdProperty.startsWith("!")) {
					result.append(" height=\"" + viewModel.getRowHeight(row) + "\"");

					// Shrinking colCount makes later cells of this row come from the next model
					// columns and drops the trailing ones: with 5 columns and a 3-column span at
					// col 1, only cols 0 to 2 are emitted.
					if (dataModel.getSpanColumns(row, col) > 1) {
						// 此处-1:应该这样解释，合并COLUMN有n个，本身占一个，因而下次开始时还需-1个.
						colCount -= (dataModel.getSpanColumns(row, col) - 1);
						result.append(" colspan=\"" + dataModel.getSpanColumns(row, col) + "\"");
					}
					int spanRows = dataModel.getSpanRows(row, col);
					if (spanRows > 1) {
						result.append(" rowspan=\"" + spanRows + "\"");
						// Each row that a cell spans downward loses one column: spanRows 2 in row
						// 0 lowers colCounts[1] by one.
						for (int i = 0; i < spanRows - 1; i++) {
							colCounts[row + i + 1]--;
						}
					}
					// Widths up to 1.0 are fractions written as percent, and larger ones are
					// written as whole pixels: 0.25 gives 25%, and 120.7 gives 120.
					result.append(" width=\""
							+ (dataModel.getWidth(row, col) <= 1.0 ? (((((int) (dataModel
									.getWidth(row, col) * 100.0))))
									+ "%") : (((int) dataModel.getWidth(row, col)) + ""))
							+ "\"");
				} else {

					if (dataModel.getSpanColumns(row, col) > 1) {
						// 此处-1:应该这样解释，合并COLUMN有n个，本身占一个，因而下次开始时还需-1个.
						colCount -= (dataModel.getSpanColumns(row, col) - 1);
					}
					int spanRows = dataModel.getSpanRows(row, col);
					if (spanRows > 1) {
						for (int i = 0; i < spanRows - 1; i++) {
							colCounts[row + i + 1]--;
						}
					}
				}
				Object cellHTML = dataModel.getCellHTML(row, col);
				// Custom cells render their own HTML from the cell data and get no id attribute;
				// other cells print their HTML object as it is.
				if (cellHTML instanceof ICustomHTML) {
					cellHTML = ((ICustomHTML) cellHTML).getHTML(dataModel.getCellData(row,
							col));
				} else {
					String cellId = dataModel.getCellId(row, col);
					if (cellId != null && !cellId.equals("")) {
						result.append(" id=\"" + cellId + "\"");
					}
				}
				result.append(">" + viewModel.getCellLabelPreHTML(row, col)
						+ ((cellHTML == null) ? "" : cellHTML)
						+ viewModel.getCellLabelPostHTML(row, col) + "</td>"
						+ viewModel.getCellPostHTML(row, col));
				// A form closes right after the cell at its end row and column.
				if (forms != null) {
					for (int i = 0; i < forms.size(); i++) {
						FormDefine formDefine = (FormDefine) forms.get(i);
						if (formDefine.getEndRow() == row && formDefine.getEndColumn() == col) {
							result.append("</form>");
						}
					}
				}
			}
			result.append("</tr>" + viewModel.getRowPostHTML(row));

			// On the last row, forms that started but end past it are closed so that none stays
			// open.
			if (row == rowCount - 1 && forms != null) {
				for (int i = 0; i < forms.size(); i++) {
					FormDefine formDefine = (FormDefine) forms.get(i);
					if (formDefine.getEndRow() > row && formDefine.getStartRow() <= row) {
						result.append("</form>");
					}
				}
			}
			if (row == dataModel.getHeaderRowCount() - 1) {
				result.append("</thead>");
			} else if (row == dataModel.getRowCount() - 1) {
				result.append("</tbody>");
			}
		}
		result.append("</table>" + viewModel.getTablePostHTML());

		// A write failure is dropped.
		try {
			out.write(result.toString());
		} catch (IOException e) {
		}

		return EVAL_PAGE;
	}
}
