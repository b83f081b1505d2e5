/*
 * Data returned by the main-page RPC. It carries a tree panel title, position text, a
 * function-tree definition XML URL, a default FuncModel and a string map of named arguments. A
 * single static instance can be stored as the current main info so any client code can read it
 * without holding a reference. setCurrentMainInfo must run before getCurrentArg can return
 * anything but null.
 */
package com.briratra.common.web.gwt.client.service;

import com.briratra.common.web.gwt.client.ui.model.FuncModel;

import java.util.HashMap;

public class GetMainInfoResponse extends AbstractResponse {
    public static final String HEADER_INFO_TITLE = "headerTitle";    
    public static final String PAGE_TITLE = "pageTitle";
    private static GetMainInfoResponse currentMainInfo;
    private String treePanelTitle;
    private String positionInfo;
    private String funcTreeDefineXmlUrl;
    private FuncModel defaultFuncModel;
            
    public static GetMainInfoResponse getCurrentMainInfo() {
        return currentMainInfo;
    }
    public static void setCurrentMainInfo(GetMainInfoResponse currentMainInfo) {
        GetMainInfoResponse.currentMainInfo = currentMainInfo;
    }
    
    /**
     * Returns null in two cases: when no current info has been stored, and when the stored info
     * has no value under that name.
     */
    public static String getCurrentArg(String argName){
        if(currentMainInfo == null){
            return null;
        }
        return currentMainInfo.getArg(argName);
    }

    /** Named page arguments, e.g. headerTitle and pageTitle. */
    private HashMap<String,String> args = new HashMap<String,String>();

    public HashMap<String, String> getArgs() {
        return args;
    }
    public void setArgs(HashMap<String, String> args) {
        // setArg and getArg work directly on whatever map is stored here, so the map must not be
        // null.
        this.args = args;
    }
    
    public void setArg(String argName, String argValue){
        // A name that is already present has its value overwritten.
        args.put(argName, argValue);
    }
    
    public String getArg(String argName){
        return args.get(argName);
    }


    public String getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(String positionInfo) {
        this.positionInfo = positionInfo;
    }


    public String getTreePanelTitle() {
        return treePanelTitle;
    }

    public void setTreePanelTitle(String treePanelTitle) {
        this.treePanelTitle = treePanelTitle;
    }


    public String getFuncTreeDefineXmlUrl() {
        return funcTreeDefineXmlUrl;
    }

    public void setFuncTreeDefineXmlUrl(String funcTreeDefineXmlUrl) {
        this.funcTreeDefineXmlUrl = funcTreeDefineXmlUrl;
    }

    public FuncModel getDefaultFuncModel() {
        return defaultFuncModel;
    }

    public void setDefaultFuncModel(FuncModel defaultFuncModel) {
        this.defaultFuncModel = defaultFuncModel;
    }

}
