/*
 * Singleton built when the class loads. The constructor creates a TCP pool on the configured port,
 * registers the two query handlers with the shared CallManager, and then starts the pool's
 * servers.
 */
package com.briratra.common.monitor;

import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.cxpool.CallManager;
import com.briratra.common.cxpool.TCPServerPool;
import com.briratra.common.monitor.util.MonitorConfig;

public class RemoteControlServer {

    private TCPServerPool socketServer;
    private static RemoteControlServer instance = new RemoteControlServer();

    public static RemoteControlServer getInstance(){
        return instance;
    }

    public RemoteControlServer(){
        this.socketServer = new TCPServerPool(MonitorConfig.getInstance().getRemoteControlServerPort());
        init();
    }

    private void init(){
        CallManager.getInstance().registerOpInterface(OP_SCHEDULEHISQUERY,new OpScheduleHisQuery());
        CallManager.getInstance().registerOpInterface(OP_APPDATAQUERY,new OpAppDataQuery());
        // Socket timeout value passed to the pool.
        socketServer.setSocketTimeout(3000);
        // The maximum is 1.5 times the configured thread count with integer division; e.g. 5
        // threads gives 15/2 = 7 as the maximum, with 5 started.
        socketServer.setMaxServers(MonitorConfig.getInstance().getRemoteControlServerThreadsNum()*3/2);
        socketServer.startServers(MonitorConfig.getInstance().getRemoteControlServerThreadsNum());
    }

    public static final int OP_SCHEDULEHISQUERY     = 1;
    public static final int OP_APPDATAQUERY         = 2;

    /**
     * Adds further opcodes to the same process-wide CallManager that holds opcodes 1 and 2.
     */
    public void registerOpInterface(int opCode, CallInterface op){
        CallManager.getInstance().registerOpInterface(opCode,op);
    }

    /**
     * Closes the socket pool only; the registered handlers stay in CallManager.
     */
    public void stop(){
        this.socketServer.close();
    }
}
