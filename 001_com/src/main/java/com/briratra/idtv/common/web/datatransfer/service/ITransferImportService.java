package com.briratra.idtv.common.web.datatransfer.service;

import com.briratra.idtv.common.web.service.IService;

/**
 * ITransferImportService接口 执行数据导入的服务接口
 */
public interface ITransferImportService extends IService{

	/**
	 * 将选择的文件解压缩，并对每一个xml文件建立内存Map<br>
	 * 对每个Transfer的xml关联的java class名称进行查找（必须在类路径中）<br>
	 * 使用xml对象，调用Derby2Convert.convert2Local生成需要导入数据库的对象组<br>
	 * 
	 * @return
	 */
	public abstract boolean unZipFile();

	/**
	 * 从文件中导出数据对象
	 * 
	 * @return
	 */
	public abstract boolean toLocalData();

	/**
	 * 从本地数据库中删除存在的对象数据
	 * 
	 * 根据ID依赖关系，重新得到对象引用关系
	 * 
	 * @return
	 */
	public abstract boolean detachExistData();

	/**
	 * 添加对象数据到本机数据库中<br>
	 * 
	 * 选择保存的方法为connection.saveOrUpdate(pojo,id)
	 * 
	 * @return
	 */
	public abstract boolean insterData();

	/**
	 * 清除内存中所有数据<br>
	 * 
	 * @return
	 */
	public abstract boolean clearTemp();

}
