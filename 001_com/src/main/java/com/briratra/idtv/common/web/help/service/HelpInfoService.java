package com.briratra.idtv.common.web.help.service;

import com.briratra.idtv.common.web.help.model.IHelpInfoModel;
import com.briratra.idtv.common.web.help.util.PluginHelpInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Help模块信息列表服务类，通过该类可以方便的获得帮助信息。<br>
 * 通过HelpInfoService.getInstance()可以获得帮助信息服务类实例。
 */
public class HelpInfoService {
	private List<IHelpInfoModel> helpInfoModelList = new ArrayList<IHelpInfoModel>();
	private Map<String, IHelpInfoModel> helpInfoModelMap = new HashMap<String, IHelpInfoModel>();
	/** 此单实例的实例对象。 */
	private static HelpInfoService helpInfoService;
	private final static Logger logger = Logger.getLogger(HelpInfoService.class);

	/**
	 * 无参构造器。<br>
	 *  构造器采用单例模式，外部不能通过new方式获取该类实例。<br>
	 */
	private HelpInfoService(){
		
	}
	
	/**
	 * 构造该类的单例。<br>
	 * @return 该类的单例。<br>
	 */
	public static synchronized HelpInfoService getInstance(){
		// Lazy creation is synchronized. The first call parses all plugin help, and the instance
		// is published only after it is filled.
		if(helpInfoService == null){
			HelpInfoService service = new HelpInfoService();
			List<IHelpInfoModel> list = PluginHelpInfoParser.getAllHelpInfoModels();
			service.setHelpInfoModelList(list);
			helpInfoService = service;
			logger.debug("创建HelpInfoService实例，包含" + helpInfoService.getHelpInfoModelMapSize() + "个帮助模块");
		}
		return helpInfoService;
	}
	
	/**
	 * 添加一个帮助对象，同一插件只保留第一个帮助对象的映射。<br>
	 * @param help 要添加的帮助对象。<br>
	 */
	public void addHelpInfoModel(IHelpInfoModel help){
		if(help == null)
			return;
		// Every model goes into the list, even when its pluginId duplicates an existing one.
		this.helpInfoModelList.add(help);
		logger.info(help.toString());
		IHelpInfoModel exist = this.helpInfoModelMap.get(help.getPluginId());
		// When a pluginId appears more than once, the map keeps the first model, so later
		// duplicates are found only through the list.
		if(exist == null){
			this.helpInfoModelMap.put(help.getPluginId(), help);
		}
	}
	
	/**
	 * 获取该插件的帮助信息。<br>
	 * @param pluginId  插件的名称。<br>
	 * @return 该插件的帮助信息。<br>
	 */
	public IHelpInfoModel getHelpInfoModel(String pluginId){
		return this.helpInfoModelMap.get(pluginId);
	}
	
	/**
	 * 设置帮助模块列表，内部会构造Map列表。<br>
	 * @param list 构造帮助模块的帮助列表。<br>
	 */
	public void setHelpInfoModelList(List<IHelpInfoModel> list){
		// A null or empty list leaves the service empty, and every pluginId lookup then returns
		// null.
		if(list == null || list.size() == 0)
			return;
		for(IHelpInfoModel help : list){
			// Models are appended to the existing ones, so calling this again adds entries rather
			// than replacing them.
			addHelpInfoModel(help);
		}
	}
	
	/**
	 * 返回内部的帮助模块列表。<br>
	 * @return 内部的帮助模块列表。<br>
	 */
	public List<IHelpInfoModel> getHelpInfoModelList(){
		return this.helpInfoModelList;
	}
	
	private int getHelpInfoModelMapSize(){
		return this.helpInfoModelMap.size();
	}
}
