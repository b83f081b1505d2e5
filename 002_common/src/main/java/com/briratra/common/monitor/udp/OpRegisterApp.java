/*
 * Applies an application registration. handleOpCode decodes a raw buffer and passes the package to
 * handlePackage. That method decodes an App from the package arguments, copies its fields onto any
 * App already stored under the same id, then passes the new App to Apps.updateApp.
 */
package com.briratra.common.monitor.udp;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.monitor.App;
import com.briratra.common.monitor.Apps;

public class OpRegisterApp implements CallInterface{
    public OpRegisterApp(){
    }
    public void handleOpCode(ByteArrayBuffer buffer) {
        GeneralUDPPackage pkg = null;

        // A buffer that fails to decode, or decodes to null, is dropped without logging.
        try {
	        pkg = GeneralUDPPackage.decode(buffer);
        	if (pkg==null) return;
        }
        catch (Exception ex){
      
        	return;
        }
        
        handlePackage(pkg);
    }
    
    public void handlePackage(GeneralUDPPackage pkg){
        
        // A null decoded App leaves the stored apps unchanged.
        App app = App.decode(pkg.getArgs());
        if (app != null){
            App oldApp = Apps.getInstance().getAppById(app.getAppId());
            if (oldApp != null){
            	oldApp.setAgentIp(app.getAgentIp());
            	oldApp.setAgentPort(app.getAgentPort());
            	oldApp.setAppName(app.getAppName());
            	oldApp.setAppType(app.getAppType());
            	oldApp.setCareTaskIdSubTypes(app.getCareTaskIdSubTypes());
            	oldApp.setDescription(app.getDescription());
            	oldApp.setVendorName(app.getVendorName());
            	oldApp.setVersion(app.getVersion());
            }
            	
            
            Apps.getInstance().updateApp(app);
        }
        
    }
    


}
