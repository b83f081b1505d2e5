/*
 * Gives IPlugin implementations default behavior so that subclasses override only what they need.
 * The getters return null and the tree and sync hooks do nothing.
 */
package com.briratra.common.web.plugins.common;

import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.init.database.custom.AbstractPluginInitInfo;

import java.util.Map;

public abstract class AbstractPlugin implements IPlugin {
	/**
	 * Ignores the context and delegates to the no-argument variant, so a subclass that overrides
	 * only that variant serves both calls.
	 */
	@Override
	public IExtendTreeProcess getExtendTreeProcess(IExtendTreeProcessContext context) {
		return getExtendTreeProcess();
	}

	@Override
	public IExtendTreeProcess getExtendTreeProcess() {
		return null;
	}

	/**
	 * Returns null rather than an empty map, so callers receive null when a plugin defines no
	 * queries.
	 */
	@Override
	public Map<String, String> getQueryDefines() {
		return null;
	}

	@Override
	public void preLoadFuncTree() {
	}

	@Override
	public void postLoadFuncTree() {
	}
	
	@Override
	public void postSyncLocalPlugins() {
		
	}

	public AbstractPluginInitInfo getPluginInitInfo() {
		return null;
	}

	@Override
	public IDataTransferModelExtentPoint getDataTransferModelExportExtentPoint() {
		return null;
	}

	@Override
	public IDataTransferModelExtentPoint getDataTransferModelImportExtentPoint() {
		return null;
	}

	/**
	 * 默认返回空。<br>
	 * @see com.briratra.common.web.plugins.common.IPlugin#getQlvAppId(java.lang.String)
	 */
	public String getQlvAppId(String appName) {
		return null;
	}

}
