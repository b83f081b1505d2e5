/*
 * Collects the entity class names that Hibernate maps into the Derby transfer database, and passes
 * start, shutdown and table drops for that database through to DerbyHibernateUtil. Names come from
 * registered plugins whose instance offers a non-null data transfer export extent point. initDerby
 * hands the list to DerbyHibernateUtil.setTransferClass before DerbyHibernateUtil.init, while
 * closeDerby and dropTables delegate directly.
 */
package com.briratra.idtv.common.web.datatransfer.facade;

import com.briratra.common.web.plugins.common.IPlugin;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.idtv.common.web.datatransfer.util.DerbyHibernateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 转换准备类，用于软件启动时初始化转换缓存所需的Hibernate配置文件<br>
 * 用于软件退出时结束Hibernte连接
 *
 */
public class TransferFacade {
	/**
	 * 为了保证单例模式而创建的判断变量
	 */
	public int singletonFlag = 0;
	
	/**
	 * 当前正在进行的转换操作类型
	 * 0		无操作
	 * 1		导出操作
	 * 2		导入操作
	 */
	public int operTransferFlag = 0;
	
	private static Logger logger = Logger.getLogger(TransferFacade.class);
	private static TransferFacade transferFacade;	// Facade单例对象
	
	private List<String> derbyHibernateClassNamesList;		// 存储所需转换的类信息，用于加载到Hibernate中构成Derby数据库
	
	private TransferFacade(){
		
	}
	
	/**
	 * 单例调用方法，获得Facade对象
	 * @return	Facade单例对象
	 */
	public static TransferFacade getInstance(){
		if(transferFacade == null){
			transferFacade = new TransferFacade();
		}
		return transferFacade;
	}
	
	private void init(){
		derbyHibernateClassNamesList = new ArrayList<String>();
		PluginInfo[] pluginInfoArray = Plugins.getInstance().getAllPluginInfos();
		for(PluginInfo pluginInfo : pluginInfoArray){
			IPlugin pluginInst = null;
			try {
				// Each plugin class is created by reflection. A plugin whose class cannot be
				// instantiated is skipped after its stack trace is printed.
				pluginInst = (IPlugin)Class.forName(pluginInfo.getPluginClass()).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			/*
			 * 如果该扩展类有对外提供的数据转换扩展点
			 */
			if(pluginInst != null && pluginInst.getDataTransferModelExportExtentPoint() != null){
				// Only plugins returning a non-null export extent point add their class names.
				// Names are appended as given, so duplicates across plugins stay in the list.
				List<String> classNameList = pluginInfo.getClassNamesList();
				derbyHibernateClassNamesList.addAll(classNameList);					
			}
		}
	}
	/**
	 * 初始化需要转换的信息及其它有关Derby操作
	 */
	public void initDerby(){
		/*
		 * 首先初始化需要被转换的模块的信息
		 */
		logger.info("准备加载DerbyHibernate类");
		// The list is rebuilt only when it is absent or empty, so later calls reuse it. If no
		// plugin qualifies, the plugin scan repeats on every call.
		if(derbyHibernateClassNamesList == null || derbyHibernateClassNamesList.size() == 0){
			init();
		}
		/*
		 * 初始化Hibernate映射文件，由于进行转换点的注册时之前为空，而之后的信息封装在缓存中，因此缓存需要加载一个完全的类名来映射Hibernate映射文件
		 */
		logger.info("装载DerbyHibernate类");
		DerbyHibernateUtil.setTransferClass(derbyHibernateClassNamesList);
		DerbyHibernateUtil.init();
	}
	/**
	 * 退出当前Hibernate连接
	 */
	public void closeDerby(){
		DerbyHibernateUtil.shutdown();
	}
	/**
	 * 删除所有转换相关表<br>
	 * 注意：必须要在所有转移操作完成后，Cache清空的时候进行操作，否则会造成缓存操作异常
	 */
	public void dropTables(){
		DerbyHibernateUtil.deleteTables();
	}
}
