package com.briratra.common.web.gwt.client.service;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Marker type for service results so they can cross GWT RPC.
 */
public interface IQLVServiceResult extends IsSerializable {

}
