package com.briratra.common.monitor;

import com.briratra.common.monitor.adapter.MonitorUserGroup;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;
import com.briratra.common.monitor.util.MonitorConfig;

import java.sql.Connection;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class MonitorOVTRemoteManagedControl extends OVTRemoteManagedApp{

    private static Logger logger = Logger.getLogger(MonitorOVTRemoteManagedControl.class.getName());    
    
    /**
     * Set only in initialize, as is conf; getApp and getConf return null until it has run.
     */
    private App app;

    private MonitorClient.Conf conf;

    private INotifyProcesser notifyProcesser;

    /**
     * Optional callback that receives every notification after the built-in refreshes.
     */
    public interface INotifyProcesser{
        void doNotify(String id,String parameter);
    }
    
    public MonitorOVTRemoteManagedControl(){
        super.init();
    }

    @Override
    public void initialize(){
        this.app = new App("Monitor","监控告警进程");
        this.app.setCareTaskIdSubTypes(new HashSet());
        this.conf = new MonitorClient.Conf(this,"127.0.0.1",MonitorConfig.getInstance().getMonitorServerPort());
    }

    @Override
    public MonitorClient.Conf getConf(){
        return this.conf;
    }

    public INotifyProcesser getNotifyProcesser() {
        return notifyProcesser;
    }

    public void setNotifyProcesser(INotifyProcesser notifyProcesser) {
        this.notifyProcesser = notifyProcesser;
    }

    /**
     * Returns null here; the user group and configuration refreshes receive whatever this method
     * returns.
     */
    protected Connection getConnection(){
        return null;
    }

    @Override
    public void doNotify(String id,String parameter){
        logger.info(new StringBuilder("MonitorMMSCRemoteManagedControl doNotify called--id:").append(id)
                                      .append(" parameter:").append(parameter).toString());
        // Exceptions from a refresh or from the callback are logged and not passed to the caller.
        try {
            if(id.equals("MONITOR_USERGROUP")){
                MonitorUserGroup.refresh(this.getConnection());
            }else if(id.equals("MONITOR_CONF")){
                MonitorConf.setDefaultConn(this.getConnection());
                MonitorConf.getInstance().refresh();
            }
            if(notifyProcesser != null){
                notifyProcesser.doNotify(id,parameter);
            }
        } catch (Exception e) {
            logger.error("",e);
        }
    }

    @Override
    public void doTaskStartedNotify(String taskId,String subType,String arg){
        //do nothing
    }

    @Override
    public void doTaskStopedNotify(String taskId,String subType){
        //do nothing
    }

    @Override
    public OVTRemoteManagedApp.RespPackage doMonitorRequest(String taskId,String subType){
        // Only this pair gets a reply, with data "GOOD" and an empty description; any other
        // request gets null.
        if(taskId.equals("generalTask") && subType.equals("status")){
            RespPackage pkg = new RespPackage();
            pkg.setData("GOOD");
            pkg.setDescription("");
            return pkg;
        }
        return null;
    }

    @Override
    public App getApp(){
        return this.app;
    }
}
