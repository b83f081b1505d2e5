/*
 * Empty base for command runners; subclasses supply execute.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandUI;

public abstract class AbstractViewCommandUI implements IViewCommandUI {
}
