/*
 * An empty base for RPC request types; IsSerializable lets GWT RPC transfer its subclasses.
 */
package com.briratra.common.web.gwt.client.service;

import com.google.gwt.user.client.rpc.IsSerializable;

public abstract class AbstractRequest implements IsSerializable {

}
