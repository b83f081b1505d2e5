/*
 * Re-encodes text files in directory trees. The array entry point compiles the file-name regexes
 * once and walks each root, and the recursive walker picks out each file whose name fully matches
 * any pattern. For each picked file it reads all the bytes and works out the charset, trying the
 * JSP pageEncoding or charset declarations first and then FileEncodeReferee. Only when that
 * charset agrees with fromEncoding does it decode the text with fromEncoding, pass it through the
 * optional IContentProcess and overwrite the file with toEncoding bytes.
 */
package com.briratra.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

public class ChangeEncodingUtil {
	/**
	 * 修改指定目录下指定类型的文件的编码
	 * 
	 * @param path String[] 路径数组
	 * @param fileNameRegs String[] 文件名称匹配正则表达式
	 * @param fromEncoding String 目标文件编码
	 * @param toEncoding String 更改后的目标编码
	 * @param contentProcess IContentProcess 对文件内容进行特殊处理的扩展，可缺省null
	 * @throws Exception
	 */
	public static void changeFileEncoding(String[] path, String[] fileNameRegs,
			String fromEncoding, String toEncoding,IContentProcess contentProcess)throws Exception
	{
		// The patterns are compiled once and shared by the whole recursive walk; matches() needs
		// the entire file name to match, so .*\.jsp works where \.jsp alone would not.
		Pattern[] patterns=new Pattern[fileNameRegs.length];
		for (int i=0;i<fileNameRegs.length;i++){
			patterns[i]=Pattern.compile(fileNameRegs[i]);
		}
		for (int i=0;i<path.length;i++){
			File root=new File(path[i]);
			changeFileEncoding(root,patterns,fromEncoding,toEncoding,contentProcess);
		}
	}
	
	/**
	 * 遍历指定目录及子目录修改指定类型文件的编码
	 * 
	 * @param rootPath File 路径
	 * @param fileNamePatterns Pattern[] 文件名称匹配正则表达式
	 * @param fromEncoding String 目标文件编码
	 * @param toEncoding String 更改后的目标编码
	 * @param contentProcess IContentProcess 对文件内容进行特殊处理的扩展，可缺省null
	 * @throws Exception
	 */
	public static void changeFileEncoding(File rootPath,Pattern[] fileNamePatterns,String fromEncoding,String toEncoding,IContentProcess contentProcess)throws Exception{
		File[] children=rootPath.listFiles();
		for (int i=0;i<children.length;i++){
			File file=children[i];
			if (file.isFile()){//文件处理
				String name=file.getName();
				//判断文件名是否匹配任一正则表达式
				boolean matchFlag=false;
				for (int j=0;j<fileNamePatterns.length;j++){
					if (fileNamePatterns[j].matcher(name).matches()){
						matchFlag=true;
						break;
					}
				}
				if (matchFlag){
					// Any exception while reading, detecting, processing or writing this file is
					// caught below, and the walk goes on with the next entry.
					try{
						ByteArrayOutputStream bos=new ByteArrayOutputStream();
						byte[] buffer=new byte[1024];
						FileInputStream in=new FileInputStream(file);
						int readBytes;
						while((readBytes=in.read(buffer,0,1024))>=0){
							bos.write(buffer,0,readBytes);
						}
						in.close();
						byte[] fileData=bos.toByteArray();
						//获取文件编码
						boolean resolveFlag=false;
						String realCharset="GBK";
						if (name.endsWith(".jsp")){//获取JSP文件编码方式
							// ISO8859-1 maps each byte to one char, so this decoding cannot fail
							// and string offsets equal byte offsets while the declaration is
							// searched.
							String resultContent=new String(fileData,"ISO8859-1");
							int posStart=resultContent.indexOf("pageEncoding=\"");
							int posEnd=resultContent.indexOf("\"",posStart+"pageEncoding=\"".length());
							// The gap includes the 14-character pageEncoding=" prefix, so the name
							// can be at most five characters: pageEncoding="UTF-8" gives a gap of
							// 19 and is accepted.
							if (posEnd>posStart&&posEnd-posStart<20){
								String jspCharset=resultContent.substring(posStart+"pageEncoding=\"".length(),posEnd);
								//判断指定的编码方式变换是否正确
								try{
									// Decoding with an unsupported charset name throws, which
									// leaves resolveFlag false and moves on to the next source.
									new String(fileData,jspCharset);
									resolveFlag=true;
									realCharset=jspCharset;
								}catch(Exception e){
								}
							}
							if (!resolveFlag){
								posStart=resultContent.indexOf("charset=");
								posEnd=resultContent.indexOf("\"",posStart);
								// Here the gap counts from the start of charset=, so
								// charset=GB2312 followed by a quote gives a gap of 14 and passes.
								if (posEnd>posStart&&posEnd-posStart<20){
									String jspCharset=resultContent.substring(posStart+"charset=".length(),posEnd);
									//判断指定的编码方式变换是否正确
									try{
										new String(fileData,jspCharset);
										resolveFlag=true;
										realCharset=jspCharset;
									}catch(Exception e){
									}
								}
							}
						}
						if (!resolveFlag){
							FileEncodeReferee fer=new FileEncodeReferee(fileData);
							realCharset=fer.getCharset();
						}
						
						// Conversion happens only if the detected charset equals fromEncoding
						// ignoring case, or if both are in the GBK, GB2312, GB18030 group;
						// detected GB2312 with fromEncoding GBK converts, while detected UTF-8
						// with GBK leaves the file as it is.
						if (realCharset.equalsIgnoreCase(fromEncoding)||
							(realCharset.equalsIgnoreCase("GBK")||realCharset.equalsIgnoreCase("GB2312")||realCharset.equalsIgnoreCase("GB18030"))&&(
									fromEncoding.equalsIgnoreCase("GBK")||fromEncoding.equalsIgnoreCase("GB2312")
									||fromEncoding.equalsIgnoreCase("GB18030"))
						){//文件编码符合目标编码，则进行转换
							// The text is decoded with fromEncoding rather than the detected name.
							String resultContent=new String(fileData,fromEncoding);
							if (contentProcess!=null){
								resultContent=contentProcess.processContent(name,resultContent, fromEncoding, toEncoding);
							}
							//保存文件
							byte[] resultData=resultContent.getBytes(toEncoding);
							// Opening the stream truncates the original file, so the new bytes
							// replace it in place.
							FileOutputStream out=new FileOutputStream(file);
							out.write(resultData);
							out.flush();
							out.close();
						}
					}catch(Exception e){						
					}
				}
			}else{//目录递归处理
				// Any entry for which isFile() is false goes down this branch and is walked with
				// the same patterns and encodings.
				changeFileEncoding(file,fileNamePatterns,fromEncoding,toEncoding,contentProcess);
			}
		}
	}
	
	public static void main(String[] args) throws Exception{
		// Builds an IContentProcess that returns non-JSP content unchanged and, for .jsp names,
		// rewrites the text after each pageEncoding=" and charset= marker to targetEncoding.
		new IContentProcess(){
			public String processContent(String name, String content, String fromEncoding, String targetEncoding) {
				if (!name.endsWith(".jsp")){
					return content;
				}
				//替换pageEncoding
				int posStart=content.indexOf("pageEncoding=\"");
				while(posStart>0){
					int posEnd=content.indexOf("\"",posStart);
					if (posEnd>posStart&&posEnd-posStart<30){
						content=content.substring(0,posStart)+"pageEncoding=\""+targetEncoding+content.substring(posEnd);
					}
					posStart=content.indexOf("pageEncoding=\"",posEnd);
				}
				//替换charset
				posStart=content.indexOf("charset=");
				while(posStart>0){
					int posEnd=content.indexOf("\"",posStart);
					// A charset value is replaced only when its closing quote lies less than 20
					// characters after the marker; the next search resumes from posEnd.
					if (posEnd>posStart&&posEnd-posStart<20){
						content=content.substring(0,posStart)+"charset="+targetEncoding+content.substring(posEnd);
					}
					posStart=content.indexOf("charset=",posEnd);
				}
				
				return content;
			}
		};
	}
}
