/*
 * Declares paired lookups for six QLV model families: each getXClassId turns an object into an
 * integer id, and each createXInst turns that id back into a new instance. Implementations must
 * keep each pair consistent, so that create on the id from get yields an object of the same class.
 * Ids need to be unique only within a family.
 */
package com.briratra.common.web.gwt.client.ui;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.ITableCommand;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;

public interface IQlvModelFactory {
	public abstract int getCommandResultClassId(ICommandResult commandResult);
	public abstract ICommandResult createCommandResultInst(int classId);
	
	public abstract int getTableCommandClassId(ITableCommand tableCommand);
	public abstract ITableCommand createTableCommandInst(int classId);
	
	public abstract int getViewCommandClassId(IViewCommand viewCommand);
	public abstract IViewCommand createViewCommandInst(int classId);
	
	public abstract int getValidateClassId(IValidate validateDefine);
	public abstract IValidate createValidateInst(int classId);
	
	public abstract int getGwtEditTypeDefineClassId(IGwtEditTypeDefine editTypeDefine);
	public abstract IGwtEditTypeDefine createGwtEditTypeDefineInst(int classId);
	
	
	public abstract int getDataItemClassId(IDataItem dataItem);
	public abstract IDataItem createDataItemInst(int classId);

	
}
