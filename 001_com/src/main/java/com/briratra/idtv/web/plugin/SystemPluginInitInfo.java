/*
 * Registers the two version-specific database init tasks, under "1.4" and "1.4.1", and reports
 * plugin version "1.4.1".
 */
package com.briratra.idtv.web.plugin;

import com.briratra.idtv.common.web.init.database.custom.AbstractPluginInitInfo;

public class SystemPluginInitInfo extends AbstractPluginInitInfo{
	public SystemPluginInitInfo(){
		
		// Each task is built with the same version string as its key, so its executeSQL takes the
		// matching branch.
		addVersionDBPostInitTask("1.4",new ParameterPluginDBInitSQLTask("1.4")) ;
		addVersionDBPostInitTask("1.4.1",new ParameterPluginDBInitSQLTask("1.4.1")) ;
	}
	
	@Override
	public String getPluginVersion() {
		return "1.4.1" ;
	}

}
