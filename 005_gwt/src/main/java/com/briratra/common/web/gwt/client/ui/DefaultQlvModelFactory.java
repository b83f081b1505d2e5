/*
 * Translates between small integer class ids and concrete QLV model objects for six families:
 * command results, table commands, view commands, validates, edit type defines and data items.
 * Each family has a create method that switches on the id and returns a new empty instance. It
 * also has a get-id method that walks an instanceof chain over the same classes, so an id read
 * from an object can later rebuild a fresh object of that class. Ids not matched by the built-in
 * cases go to protected Extend hooks, which return null or -1 here and are where a subclass adds
 * its own types.
 */
package com.briratra.common.web.gwt.client.ui;

import com.briratra.common.web.gwt.client.ui.edittype.CheckBoxGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.FileUploadGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.SelectGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.TextAreaGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.ITableCommand;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.ReLoginCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.ServerTableCommand;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.BooleanDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.FloatDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IntegerDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.StringDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.validate.DateValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.DoubleValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.FloatValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IntegerValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.SpecialCharacterValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.StringValidate;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.GoBackCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ServerViewCommand;

public class DefaultQlvModelFactory implements IQlvModelFactory {
	/**
	 * Ids are unique only within one family: the value 1 also names SERVER_TABLE_COMMAND,
	 * DATE_VALIDATE, VIEWCOMMAND_GOBACK, EDITTYPE_CHECKBOX and DATAITEM_BOOLEAN, so an id has
	 * meaning only together with the method it is passed to.
	 */
	public static final int ALERT_COMMAND_RESULT = 1;
	public static final int QLV_COMMAND_RESULT = 2;
	public static final int RELOGIN_COMMAND_RESULT = 3;

	/**
	 * This is the only built-in table command, so a subclass adding more should use ids other than
	 * 1, because the switch handles 1 before the hook is reached.
	 */
	public static final int SERVER_TABLE_COMMAND = 1;
	
	public static final int DATE_VALIDATE = 1;
	public static final int DOUBLE_VALIDATE = 2;
	public static final int FLOAT_VALIDATE = 3;
	public static final int INTEGER_VALIDATE = 4;
	public static final int SPECIAL_CHARACTER_VALIDATE = 5;
	public static final int STRING_VALIDATE = 6;
	
	public static final int VIEWCOMMAND_GOBACK = 1;
	public static final int VIEWCOMMAND_SERVER_VIEW_COMMAND = 2;
	
	public static final int EDITTYPE_CHECKBOX = 1;
	public static final int EDITTYPE_FILE_UPLOAD = 2;
	public static final int EDITTYPE_INPUT = 3;
	public static final int EDITTYPE_SELECT = 4;
	public static final int EDITTYPE_TEXTAREA = 5;
	
	public static final int DATAITEM_BOOLEAN = 1;
	public static final int DATAITEM_FLOAT = 2;
	public static final int DATAITEM_INTEGER = 3;
	public static final int DATAITEM_STRING = 4;
	
	
	/**
	 * Known ids 1 to 3 each yield a new instance; for example, 2 gives a fresh QLVCommandResult.
	 * Any other id, such as 0 or 4, is passed to the hook and yields null unless a subclass
	 * overrides it.
	 */
	public ICommandResult createCommandResultInst(int classId) {
		switch(classId) {
		case ALERT_COMMAND_RESULT:
			return new AlertCommandResult();
		case QLV_COMMAND_RESULT:
			return new QLVCommandResult();
		case RELOGIN_COMMAND_RESULT:
			return new ReLoginCommandResult();
		default:
			return createCommandResultInstExtend(classId);
		}
	}
	
	/**
	 * This is reached only for ids the switch does not match, so overriding it can add new ids but
	 * cannot replace the classes built for 1 to 3.
	 */
	protected ICommandResult createCommandResultInstExtend(int classId) {
		return null;
	}

	public ITableCommand createTableCommandInst(int classId) {
		switch(classId) {
		case SERVER_TABLE_COMMAND:
			return new ServerTableCommand();
		default:
			return createTableCommandInstExtend(classId);
		}
	}
	
	protected ITableCommand createTableCommandInstExtend(int classId) {
		return null;
	}

	/**
	 * instanceof also matches subclasses, so a subclass of AlertCommandResult reports 1 and is
	 * rebuilt by createCommandResultInst as a plain AlertCommandResult. A null argument matches
	 * nothing and reaches the hook, giving -1.
	 */
	public int getCommandResultClassId(ICommandResult commandResult) {
		if (commandResult instanceof AlertCommandResult) {
			return ALERT_COMMAND_RESULT;
		}
		if (commandResult instanceof QLVCommandResult) {
			return QLV_COMMAND_RESULT;
		}
		if (commandResult instanceof ReLoginCommandResult) {
			return RELOGIN_COMMAND_RESULT;
		}
		return getCommandResultClassIdExtend(commandResult);
	}
	
	/**
	 * -1 marks an object this factory cannot identify. It matches no case in
	 * createCommandResultInst's switch, so passing it back falls to the default hook and yields
	 * null.
	 */
	protected int getCommandResultClassIdExtend(ICommandResult commandResult) {
		return -1;
	}

	/**
	 * This follows the same pattern with one built-in class: a ServerTableCommand gives 1, and
	 * anything else, null included, goes to the hook.
	 */
	public int getTableCommandClassId(ITableCommand tableCommand) {
		if (tableCommand instanceof ServerTableCommand) {
			return SERVER_TABLE_COMMAND;
		}
		return getTableCommandClassIdExtend(tableCommand);
	}
	
	protected int getTableCommandClassIdExtend(ITableCommand tableCommand) {
		return -1;
	}

	
	/**
	 * Checks the six validate classes in the order of their ids 1 to 6; for example, a
	 * StringValidate fails the first five tests and returns 6. A type added by a derived factory
	 * must be mapped with the same id in both getValidateClassIdExtend and
	 * createValidateInstExtend, or the two directions will disagree.
	 */
	public int getValidateClassId(IValidate validateDefine) {
		if (validateDefine instanceof DateValidate) {
			return DATE_VALIDATE;
		}
		if (validateDefine instanceof DoubleValidate) {
			return DOUBLE_VALIDATE;
		}
		if (validateDefine instanceof FloatValidate) {
			return FLOAT_VALIDATE;
		}
		if (validateDefine instanceof IntegerValidate) {
			return INTEGER_VALIDATE;
		}
		if (validateDefine instanceof SpecialCharacterValidate) {
			return SPECIAL_CHARACTER_VALIDATE;
		}
		if (validateDefine instanceof StringValidate) {
			return STRING_VALIDATE;
		}
		return getValidateClassIdExtend(validateDefine);
	}
	
	protected int getValidateClassIdExtend(IValidate validateDefine) {
		return -1;
	}

	/**
	 * This mirrors getValidateClassId: the id returned there for any built-in class selects the
	 * same class here, so 4 gives a new IntegerValidate.
	 */
	public IValidate createValidateInst(int classId) {
		switch(classId) {
		case DATE_VALIDATE:
			return new DateValidate();
		case DOUBLE_VALIDATE:
			return new DoubleValidate();
		case FLOAT_VALIDATE:
			return new FloatValidate();
		case INTEGER_VALIDATE:
			return new IntegerValidate();
		case SPECIAL_CHARACTER_VALIDATE:
			return new SpecialCharacterValidate();
		case STRING_VALIDATE:
			return new StringValidate();
		default:
			return createValidateInstExtend(classId);
		}
	}
	
	protected IValidate createValidateInstExtend(int classId) {
		return null;
	}

	/**
	 * GoBackCommand gives 1 and ServerViewCommand gives 2; anything else, including null, goes to
	 * the hook.
	 */
	public int getViewCommandClassId(IViewCommand viewCommand) {
		if (viewCommand instanceof GoBackCommand) {
			return VIEWCOMMAND_GOBACK;
		}
		if (viewCommand instanceof ServerViewCommand) {
			return VIEWCOMMAND_SERVER_VIEW_COMMAND;
		}
		return getViewCommandClassIdExtend(viewCommand);
	}
	
	protected int getViewCommandClassIdExtend(IViewCommand viewCommand) {
		return -1;
	}

	public IViewCommand createViewCommandInst(int classId) {
		switch(classId) {
		case VIEWCOMMAND_GOBACK:
			return new GoBackCommand();
		case VIEWCOMMAND_SERVER_VIEW_COMMAND:
			return new ServerViewCommand();
		default:
			return createViewCommandInstExtend(classId);
		}
	}
	
	protected IViewCommand createViewCommandInstExtend(int classId) {
		return null;
	}

	/**
	 * The five edit type classes map to ids 1 to 5 in the same order used by
	 * createGwtEditTypeDefineInst, so each built-in class survives the round trip.
	 */
	public int getGwtEditTypeDefineClassId(IGwtEditTypeDefine editTypeDefine) {
		if (editTypeDefine instanceof CheckBoxGwtEditTypeDefine) {
			return EDITTYPE_CHECKBOX;
		}
		if (editTypeDefine instanceof FileUploadGwtEditTypeDefine) {
			return EDITTYPE_FILE_UPLOAD;
		}
		if (editTypeDefine instanceof InputGwtEditTypeDefine) {
			return EDITTYPE_INPUT;
		}
		if (editTypeDefine instanceof SelectGwtEditTypeDefine) {
			return EDITTYPE_SELECT;
		}
		if (editTypeDefine instanceof TextAreaGwtEditTypeDefine) {
			return EDITTYPE_TEXTAREA;
		}
		return getGwtEditTypeDefineClassIdExtend(editTypeDefine);
	}
	
	protected int getGwtEditTypeDefineClassIdExtend(IGwtEditTypeDefine editTypeDefine) {
		return -1;
	}

	public IGwtEditTypeDefine createGwtEditTypeDefineInst(int classId) {
		switch(classId) {
		case EDITTYPE_CHECKBOX:
			return new CheckBoxGwtEditTypeDefine();
		case EDITTYPE_FILE_UPLOAD:
			return new FileUploadGwtEditTypeDefine();
		case EDITTYPE_INPUT:
			return new InputGwtEditTypeDefine();
		case EDITTYPE_SELECT:
			return new SelectGwtEditTypeDefine();
		case EDITTYPE_TEXTAREA:
			return new TextAreaGwtEditTypeDefine();
		default:
			return createGwtEditTypeDefineInstExtend(classId);
		}
	}
	
	protected IGwtEditTypeDefine createGwtEditTypeDefineInstExtend(int classId) {
		return null;
	}

	/**
	 * Ids 1 to 4 give new boolean, float, integer and string data items. For example, 3 gives an
	 * IntegerDataItem, while 5 falls to the hook, which returns null here.
	 */
	public IDataItem createDataItemInst(int classId) {
		switch(classId) {
		case DATAITEM_BOOLEAN:
			return new BooleanDataItem();
		case DATAITEM_FLOAT:
			return new FloatDataItem();
		case DATAITEM_INTEGER:
			return new IntegerDataItem();
		case DATAITEM_STRING:
			return new StringDataItem();
		default:
			return createDataItemInstExtend(classId);
		}
	}
	
	protected IDataItem createDataItemInstExtend(int classId) {
		return null;
	}

	/**
	 * This is the inverse of createDataItemInst; unknown or null items yield -1 from the hook.
	 */
	public int getDataItemClassId(IDataItem dataItem) {
		if (dataItem instanceof BooleanDataItem) {
			return DATAITEM_BOOLEAN;
		}
		if (dataItem instanceof FloatDataItem) {
			return DATAITEM_FLOAT;
		}
		if (dataItem instanceof IntegerDataItem) {
			return DATAITEM_INTEGER;
		}  
		if (dataItem instanceof StringDataItem) {
			return DATAITEM_STRING;
		}
		return getDataItemClassIdExtend(dataItem);
	}
	
	protected int getDataItemClassIdExtend(IDataItem dataItem) {
		return -1;
	}
}
