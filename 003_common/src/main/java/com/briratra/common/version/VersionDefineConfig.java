/*
 * Lazily created singleton that reads the version, publishDate and versionDesc keys from the
 * shared CommonConfig named version, looking each key up on every getter call.
 */
package com.briratra.common.version;

import com.briratra.common.config.CommonConfig;

import org.apache.log4j.Logger;

public class VersionDefineConfig {

	public static final String Key_Version = "version";
	public static final String Key_VersionPublishDate = "publishDate";
	public static final String Key_VersionDescription = "versionDesc";
	private static final Logger log=Logger.getLogger(VersionDefineConfig.class);
	private static VersionDefineConfig instance=null;
	/** 获取版本配置实例
	 * @return VersionDefineConfig
	 */
	public static VersionDefineConfig getInstance(){
		if (instance==null){
			synchronized(VersionDefineConfig.class.getName()){
				if (instance==null){
					instance=new VersionDefineConfig();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Set once when the class initialises, apart from getInstance(), and every getter reads
	 * through it.
	 */
	private static CommonConfig config = CommonConfig
	.getInstance("version");

    public String getVersion() {
        return config.getProperty(Key_Version);
    }
    
    public String getVersionPublishDate(){
    	return config.getProperty(Key_VersionPublishDate);
    }
    
    public String getVersionDescripton(){
    	return config.getProperty(Key_VersionDescription);
    }
}
