package com.briratra.common.web.rights.struts.action;

import org.apache.struts.action.Action;

public class FunctionAction extends Action {


}
