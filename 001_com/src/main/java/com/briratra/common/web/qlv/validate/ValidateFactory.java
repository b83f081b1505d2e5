package com.briratra.common.web.qlv.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds validators from definitions shaped name(args). The name selects a class in validatorPool,
 * and a fresh instance is created and given args through parseValidateDefine. For example,
 * "int(1..10 not null)" yields an IntegerValidate configured with "1..10 not null".
 */
public class ValidateFactory {
	private static Map<String, Class> validatorPool = new HashMap<String, Class>();
	static {
		validatorPool.put("int", IntegerValidate.class);
		validatorPool.put("double", DoubleValidate.class);
		validatorPool.put("float", FloatValidate.class);
		validatorPool.put("regexp", RegExpressionValidate.class);
		validatorPool.put("string", StringValidate.class);
		validatorPool.put("duplicate", DuplicateValidate.class);
		validatorPool.put("date", DateValidate.class);
		validatorPool.put("time", TimeValidate.class);
		validatorPool.put("charater", SpecialCharacterValidate.class);
		validatorPool.put("imageName", ImageNameValidate.class);
	}

	public static List<IValidate> parseDefineStrs(String[] defineStrs) {
		List<IValidate> result = new ArrayList<IValidate>();
		for (int i = 0; i < defineStrs.length; i++) {
			int pos = defineStrs[i].indexOf("(");
			// This is outside the try: without "(" this substring throws to the caller. The last
			// character is cut whether or not it is ")".
			String name = defineStrs[i].substring(0, pos);
			String defineStr = defineStrs[i].substring(pos + 1,
					defineStrs[i].length() - 1);

			try {
				// An unknown name (null class) or a failing parse is swallowed, and that entry is
				// left out of the list.
				IValidate validateInstance = (IValidate) validatorPool.get(name).newInstance();
				validateInstance.parseValidateDefine(defineStr);
				result.add(validateInstance);
			} catch (Exception e) {
			}

		}
		return result;
	}

	public static IValidate parseDefineStr(String defineStr) {
			int pos = defineStr.indexOf("(");
			String name = defineStr.substring(0, pos);
			defineStr = defineStr.substring(pos + 1,
					defineStr.length() - 1);
			try {
				IValidate validateInstance = (IValidate) validatorPool.get(name).newInstance();
				validateInstance.parseValidateDefine(defineStr);
				return validateInstance;
			} catch (Exception e) {
			}
		// Reached when creation or parsing failed, for the same reasons an entry is skipped above.
		return null;
	}

}
