/*
 * Round-trips QLV objects through their text encoding. A model holding an add view of two fields
 * is encoded, wrapped in an alert result, decoded back in two stages and then checked field by
 * field. A remark filter definition is encoded and decoded on its own. Each decode reads from a
 * DataPointer, and isEnd confirms that the whole text was consumed with nothing left over.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.RemarkFilterGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.SelectGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.impl.DefaultQLVModel;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.StringValidate;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.CommonViewDefine;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.IViewField;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewField;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewModel;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewPartModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The text codec of the QLV results: an alert result carries an encoded QLV result, and the
 * client decodes the alert and then its text as a QLVCommandResult (TestPanel's testWs).
 */
public class TextCodecTest {

	@Test
	public void anAddViewTravelsInsideAnAlertAndBack() {
		// The 32 given here comes back as the maximum length of both the input definition and its
		// string check.
		ViewField name = new ViewField("name", "名称", 3, new InputGwtEditTypeDefine(200, 32),
				Arrays.<IValidate> asList(new StringValidate(1, 32, false)));
		// The labels are checked after decoding to come back in the same order.
		ViewField kind = new ViewField("kind", "类型", 3,
				new SelectGwtEditTypeDefine(new String[] { "1", "2" }, new String[] { "甲", "乙" }));
		ViewModel viewModel = new ViewModel();
		viewModel.addViewPart(new ViewPartModel("基本信息", new IViewField[][] { { name, kind } }));
		// The value contains a comma and must decode to exactly "a,b".
		viewModel.getViewData().put("name", "a,b");
		CommonViewDefine view = new CommonViewDefine("addView", viewModel);
		view.addHiddenArg("OPER", "addView");
		DefaultQLVModel model = new DefaultQLVModel();
		model.setViewDefine(view);
		model.setCurrentOper(IQLVModel.OPER_VIEW);
		StringBuffer qlvText = new StringBuffer();
		new QLVCommandResult(model).encode(qlvText);
		StringBuffer alertText = new StringBuffer();
		// The whole QLV text becomes the alert's text, so decoding takes two passes: first the
		// alert, then the text it carries.
		new AlertCommandResult(qlvText.toString()).encode(alertText);

		AlertCommandResult alert = new AlertCommandResult();
		alert.decode(new DataPointer(alertText.toString()));
		QLVCommandResult result = new QLVCommandResult();
		DataPointer pointer = new DataPointer(alert.getAlertText());
		result.decode(pointer);

		assertTrue(pointer.isEnd());
		assertEquals(IQLVModel.OPER_VIEW, result.getQlvModel().getCurrentOper());
		CommonViewDefine decoded = (CommonViewDefine) result.getQlvModel().getViewDefine();
		assertEquals("addView", decoded.getHiddenArgs().get("OPER"));
		List<IViewCommand> commands = decoded.getCommandList();
		// The test adds no commands, yet two come back, and the first carries the view name
		// addView as its prefix.
		assertEquals(2, commands.size());
		assertEquals("addView.submit", commands.get(0).getCommandAlias());
		assertEquals("a,b", decoded.getViewModel().getFieldData("name"));
		IViewField[] row = decoded.getViewModel().getViewPart(0).getFields()[0];
		assertEquals(32, ((InputGwtEditTypeDefine) row[0].getFieldEditTypeDefine()).getMaxLength());
		assertEquals(32, ((StringValidate) row[0].getValidatorList().get(0)).getMaxLength());
		assertEquals(Arrays.asList("甲", "乙"),
				((SelectGwtEditTypeDefine) row[1].getFieldEditTypeDefine()).getValueLabels());
	}

	@Test
	public void aRemarkDefinitionKeepsItsFlagAndRemark() {
		StringBuffer text = new StringBuffer();
		new RemarkFilterGwtEditTypeDefine(new InputGwtEditTypeDefine(200, 32), false, "note").encode(text);

		// The decoder starts with the opposite flag and no remark, so the assertions show that
		// both values came from the text, not from the constructor.
		RemarkFilterGwtEditTypeDefine decoded = new RemarkFilterGwtEditTypeDefine(new InputGwtEditTypeDefine(), true, null);
		DataPointer pointer = new DataPointer(text.toString());
		decoded.decode(pointer);

		assertTrue(pointer.isEnd());
		assertFalse(decoded.isNullFlag());
		assertEquals("note", decoded.getRemark());
		assertEquals(32, ((InputGwtEditTypeDefine) decoded.getRealEditTypeDefine()).getMaxLength());
	}
}
