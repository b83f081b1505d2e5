package com.briratra.common.web.qlv.validate;

import java.util.ArrayList;
import java.util.List;

public class ImageNameValidate extends AbstractValidate {
	private List<String> list = new ArrayList<String>();

	@Override
	public void parseValidateDefine(String defineStr) {
		defineStr = defineStr.trim();
		String[] picType = defineStr.split(",");
		for (int i = 0; i < picType.length; i++) {
			list.add(picType[i]);
		}
	}

	@Override
	public String validate(String name, Object value) {
		// Each comma-separated name is checked; the type is whatever follows the last dot, so
		// "a.b.png" yields "png".
		String[] imageName = value.toString().split(",");
		for (int i = 0; i < imageName.length; i++) {
			int pos = imageName[i].lastIndexOf(".");
			// A name with no dot is skipped, and the names after it are still checked.
			if (pos == -1)
				continue;
			String type = imageName[i].substring(pos + 1);
			// The comparison is exact and case-sensitive against the configured list.
			if (!list.contains(type)) {
				return name + "图片格式错误，请上传jpg、gif、bmp或png格式的图片";
			}
		}
		return null;
	}

	@Override
	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return null;
	}
}
