/*
 * Creates 80 test application objects, setting the shared static id to each index before each
 * object is built. The process is then kept alive by sleeping in an endless loop.
 */
package com.briratra.common.monitor.test;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;

public class TestApp extends OVTRemoteManagedApp{
	
	private static String id;
	
	public void initialize(){
		// The description uses whatever the static id holds at the moment initialize runs.
		this.app = new App("TestApp","测试应用"+id);
		this.conf = new MonitorClient.Conf(this,"127.0.0.1",9966);

	}	

	public static void main(String[] args) {

		TestApp[] apps = new TestApp[80];
		
		for(int i=0;i<apps.length;i++){
			id =  i+"";
			apps[i] = new TestApp();
		}
		
		while(true){
			try{
				Thread.sleep(1000);
			}catch(Exception e){
				
			}
		}
		
	}

}
