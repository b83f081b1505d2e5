/*
 * Holds one eagerly created VersionDesc, filled from VersionDefineConfig when the class loads.
 * valid becomes true only if parsing the version and setting the description and publish date all
 * succeed, so callers should check isValid() before trusting the numbers.
 */
package com.briratra.common.version;

public class VersionDefine {
	private static VersionDefine instance=new VersionDefine();
	private VersionDefineConfig config;
	private boolean valid=false;
	private VersionDesc versionDesc=new VersionDesc();
	private VersionDefine(){
		try{
			this.config=VersionDefineConfig.getInstance();
			versionDesc.parseVersionStr(config.getVersion());
			versionDesc.setDescription(config.getVersionDescripton());
			versionDesc.setPublishDate(config.getVersionPublishDate());
			valid=true;
		}catch(Exception e){			
		}
	}
	public static VersionDefine getInstance() {
		return instance;
	}
	public static void main(String[] args) {
		System.out.println("test");
	}
	public VersionDesc getVersionDesc() {
		return versionDesc;
	}
	public boolean isValid() {
		return valid;
	}
}
