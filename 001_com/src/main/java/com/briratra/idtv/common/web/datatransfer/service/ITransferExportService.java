package com.briratra.idtv.common.web.datatransfer.service;

import com.briratra.idtv.common.web.datatransfer.itransfer.ITransferInfo;
import com.briratra.idtv.common.web.service.IService;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 执行数据导出的服务接口
 */
public interface ITransferExportService extends IService {

	/**
	 * 大系统可添加的ITransferInfo接口的实现类
	 * 
	 * @return
	 */
	public abstract Map<String, ITransferInfo> getAllTransferInfos();

	/**
	 * 页面需要显示的hmtl方法
	 * 
	 * @return
	 */
	public abstract String listFuncPluginHTML();

	/**
	 * 大系统要转移数据模块
	 * 
	 * @param transferNames
	 * @return
	 */
	public abstract Map<String, ITransferInfo> getAllTransferInfosByStr(
			String[] transferNames);

	/**
	 * 根据要导出的东西（ITransferInfo.getYhj2Derby），完成到derby中的数据导出 <br>
	 * 确定导出key<br>
	 * 调用Yhj2Derby.getIDs得到页面保存的此模块选择的ID依赖关系<br>
	 * 使用ID依赖关系，在此模块数据库中得到所有依赖数据<br>
	 * 调用Convert.convert2Derby方法，将查询到的所有对象导出到derby<br>
	 * 
	 * 创建derby库<br>
	 * 
	 * @param model
	 * @return
	 */
	public abstract boolean exportDataByTransferInfo(ITransferInfo model);

	/**
	 * 导出所有的选择数据，并创建压缩包<br>
	 * 
	 * 将所有derby转换为xml<br>
	 * 
	 * @return
	 */
	public abstract String createZipFile(List<ITransferInfo> selectedList);

	/**
	 * 保存到本地文件<br>
	 * 
	 * @return
	 */
	public abstract boolean saveExportDataZipFile();

	/**
	 * 清除内存中所有数据<br>
	 * 
	 * @return
	 */
	public abstract boolean clearTemp();

	/**
	 * 系统所有导出后的文件
	 * 
	 * @return
	 */
	public File[] listAllZipFile();
}
