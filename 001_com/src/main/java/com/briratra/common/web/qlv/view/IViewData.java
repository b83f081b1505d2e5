/*
 * Marks view data that can produce its GWT client-side equivalent.
 */
package com.briratra.common.web.qlv.view;

public interface IViewData {
 public com.briratra.common.web.gwt.client.ui.qlv.view.IViewData adaptToGwt();
}
