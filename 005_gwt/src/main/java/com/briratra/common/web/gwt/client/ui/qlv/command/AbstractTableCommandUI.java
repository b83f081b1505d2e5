package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.briratra.common.web.gwt.client.ui.qlv.ITableCommandUI;

/**
 * 直接抽象，由各子类自行决定execute的实现
 */
public abstract class AbstractTableCommandUI implements ITableCommandUI {
}
