package com.briratra.idtv.common.web.sysparameter;

import org.apache.struts.action.ActionForm;

/**
 *
 * 系统参数表单
 */
public class SysParameterForm extends ActionForm {
}
