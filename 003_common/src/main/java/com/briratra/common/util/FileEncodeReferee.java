/*
 * Guesses the charset of a byte array with the Mozilla chardet nsDetector. The bytes come either
 * from a whole file read into memory or straight from the caller, and getCharset() then judges
 * them.
 */
package com.briratra.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.mozilla.intl.chardet.nsDetector;

/**
 * 结合Mozilla实现通过文件内容确定文件编码方式,方便实现内容更新
 */
public class FileEncodeReferee {
	private byte[] data;
	
	/**
	 * Reads the whole file in 1024-byte chunks; if reading fails, the exception is dropped and
	 * data is left unset.
	 */
	public FileEncodeReferee(File file){
		try{
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			byte[] buffer=new byte[1024];
			FileInputStream in=new FileInputStream(file);
			int readBytes;
			while((readBytes=in.read(buffer,0,1024))>=0){
				bos.write(buffer,0,readBytes);
			}
			in.close();
			data=bos.toByteArray();
		}catch(Exception e){			
		}
	}
	
	public FileEncodeReferee(byte[] data){
		this.data=data;
	}
	
	public String getCharset(){
		  nsDetector det = new nsDetector(16);

		  boolean done = false;
		  boolean isAscii=true;

		  if(isAscii) 
		    isAscii = det.isAscii(data,data.length);

		  // Order of following IF statement is IMPORTANT
		  if (!isAscii && !done) { 
		    done = det.DoIt(data,data.length, false);
		  }
		  
		  det.DataEnd();
		  // Pure ASCII content is reported as ISO8859-1, and in that case the detector is never
		  // fed the data.
		  if (isAscii) return "ISO8859-1";
		  
		  // With no candidates the answer is GBK; otherwise the first UTF* or GB* candidate wins,
		  // so [Big5, GB2312] gives GB2312, and if there is neither kind the first candidate is
		  // returned.
		  String[] prob = det.getProbableCharsets();
		  if (prob.length < 1){
			  return "GBK";
		  }else {
			  for(int i=0;i<prob.length;++i) {
				  if (prob[i].startsWith("UTF")||prob[i].startsWith("GB")){
					  return prob[i];
				  }
			  }
			  return prob[0];
		  }
	}
	
	/**
	 * Prints the detected charset of three fixed source files.
	 */
	public static void main(String[] args){
		FileEncodeReferee fer=
			new FileEncodeReferee(new File("E:\\OVT\\workspace\\\ufffd\ufffd\ufffd\u0779\ufffd\ufffd\ufffd\u03f5\u0373\\OvtNMSWarnWeb\\src\\com\\ovt\\monitor\\web\\eventsmonitor\\struts\\OvtEventsAction.java"));
		System.out.println(fer.getCharset());
		fer=new FileEncodeReferee(new File("E:\\OVT\\workspace\\\ufffd\ufffd\ufffd\u0779\ufffd\ufffd\ufffd\u03f5\u0373\\OvtNMSWarnWeb\\src\\com\\ovt\\monitor\\web\\alarmStatistic\\struts\\HourReportOneEquAction.java"));
		System.out.println(fer.getCharset());
		fer=new FileEncodeReferee(new File("E:\\OVT\\workspace\\\ufffd\ufffd\ufffd\u0779\ufffd\ufffd\ufffd\u03f5\u0373\\OvtNMSWarnWeb\\src\\com\\ovt\\monitor\\web\\alarmconf\\comp\\AbstractAlarmComp.java"));
		System.out.println(fer.getCharset());
	}
}
