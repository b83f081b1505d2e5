/*
 * Singleton entry point for the help module that passes each call on to the HelpInfoService
 * singleton and adds no logic of its own. Its instance is created lazily on the first getInstance
 * call.
 */
package com.briratra.idtv.common.web.help.facade;

import com.briratra.idtv.common.web.help.model.IHelpInfoModel;
import com.briratra.idtv.common.web.help.service.HelpInfoService;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 显示帮助界面的门面类。<br>
 * 作为整个帮助模块的入口。
 */
public class HelpManageFacade 
{
	/** 此门面的实例对象。 */
    private static HelpManageFacade instance;
	private final static Logger logger = Logger.getLogger(HelpManageFacade.class);

    /**
     * 无参构造器，禁止其他类直接创建实例对象。<br>
     */
    private HelpManageFacade(){}

    /**
     * 获取该单实例类的实例对象。<br>
     * @return 返回实例对象。<br>
     */
    public static HelpManageFacade getInstance()
    {
        if (instance == null)
        {
            instance = new HelpManageFacade();
        }
        return instance;
    }
    
    /**
     * 获取所有的帮助信息列表。<br>
     */
    public List<IHelpInfoModel> getAllHelpInfoModel(){
    	// Returns the service's own internal list, not a copy, so callers that store it share that
    	// list.
    	return HelpInfoService.getInstance().getHelpInfoModelList();
    }
    
    /**
     * 根据插件名称获取帮助信息。<br>
     * @param pluginId  插件名称。<br>
     * @return 帮助信息（多层次的结构）。<br>
     */
    public IHelpInfoModel getHelpInfoModelByPluginId(String pluginId){
    	// An unknown plugin id gives null, because the service looks it up in its map.
    	return HelpInfoService.getInstance().getHelpInfoModel(pluginId);
    }
}
