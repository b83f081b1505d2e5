package com.briratra.common.util;

/**
 * 文件内容处理接口扩展
 */
public interface IContentProcess {
	/**
	 * 编码转换过程中对内容进行的转换过程,用于对JSP音页html编码前后的替换处理
	 * 
	 * @param name String 文件名称
	 * @param content String 从原编码转换得到的文本内容
	 * 
	 * @return String 可对内容进一步转换处理后返回，供最终保存
	 */
	public String processContent(String name,String content,String fromEncoding,String targetEncoding);
}
