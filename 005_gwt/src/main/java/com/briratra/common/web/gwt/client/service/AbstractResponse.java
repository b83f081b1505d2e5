package com.briratra.common.web.gwt.client.service;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Marks response types as transferable over GWT RPC.
 */
public abstract class AbstractResponse implements IsSerializable {

}
