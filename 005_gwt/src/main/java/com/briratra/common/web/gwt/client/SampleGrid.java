package com.briratra.common.web.gwt.client;

import com.gwtext.client.widgets.grid.GridPanel;

/**
 * The grid of TestPanel's testGrid debug method. Nothing calls that method, so the grid is given
 * no store or columns and shows nothing.
 */
public class SampleGrid extends GridPanel {
}
