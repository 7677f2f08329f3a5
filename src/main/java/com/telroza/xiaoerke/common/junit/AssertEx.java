/*
 * Assertion helpers that turn a failed check into a BusinessException carrying an IErrorInfo.
 */
package com.telroza.xiaoerke.common.junit;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.IErrorInfo;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;

/**
 * 断言：不成立时抛出带错误信息的 BusinessException
 */
public class AssertEx {

	public static void assertNotNull(Object object) {
		// Uses a generic parameter name, so the resulting message does not name a specific
		// parameter.
		assertNotNullByError(new ParamNotNullError("参数"), object);
	}

	public static void assertNotNullByError(IErrorInfo error, Object object) {
		// Blank strings count as null: "  " fails, while an empty collection or a 0 passes.
		if (object == null || object instanceof String && ((String) object).trim().isEmpty()) {
			failByError(error);
		}
	}

	public static void failByError(IErrorInfo error) {
		throw new BusinessException(error);
	}
}
