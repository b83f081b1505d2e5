/*
 * Stores a three-part version number together with a description and a publish date.
 * parseVersionStr fills the numbers from a dotted string, and isEqual and isLarger compare an
 * outside version string against them.
 */
package com.briratra.common.version;

public class VersionDesc {
	/** 主版本号 */
	private int primaryVer;
	/** 次版本号 */
	private int secondVer;
	/** 更小版本号 */
	private int minorVer;
	/** 发布日期 */
	private String publishDate;
	/** 版本描述 */
	private String description;
	
	public VersionDesc(){}
	
	public String getVersionStr(){
		return primaryVer+"."+secondVer+"."+minorVer;
	}
	
	public boolean isEqual(String version)
    {
        // This is an exact string comparison, so "1.2" does not equal a stored 1.2.0.
        return version.equals(getVersionStr());
    }

    public boolean isLarger(String version)
    {
        // Numeric comparison part by part; missing parts count as 0.
        String parts[] = version.split("\\.");
        int mine[] = {primaryVer, secondVer, minorVer};
        try
        {
            // Example: a stored 1.9.0 against version 1.10 gives parts [1,10]; index 0 ties, and
            // at index 1 10 > 9, so the result is true. Version 1.2 against a stored 1.2.0 ties on
            // every part and returns false.
            for(int i = 0; i < parts.length || i < mine.length; i++)
            {
                int other = i < parts.length ? Integer.parseInt(parts[i]) : 0;
                int own = i < mine.length ? mine[i] : 0;
                if(other != own)
                    return other > own;
            }
            return false;
        }
        catch(NumberFormatException e)
        {
            // Non-numeric parts keep the lexicographic comparison.
            return version.compareTo(getVersionStr()) > 0;
        }
    }
    
    public void parseVersionStr(String versionStr) throws Exception
    {
        String versions[] = versionStr.split("\\.");
        try
        {
            // More than three parts are rejected; with one or two parts the later fields keep
            // their current values, which are 0 on a fresh object.
            if(versions.length > 3)
                throw new Exception();
            primaryVer = Integer.parseInt(versions[0]);
            if(versions.length > 1)
                secondVer = Integer.parseInt(versions[1]);
            if(versions.length > 2)
                minorVer = Integer.parseInt(versions[2]);
            return;
        }
        catch(Exception e)
        {
            // Any failure, including a non-numeric part, is rethrown with this one message; fields
            // parsed before the failing part stay set, so "2.x" leaves primaryVer at 2.
            throw new Exception("invalid version define str.");
        }
    }
    
    
    // 下面为getter/setter
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getMinorVer() {
		return minorVer;
	}
	public void setMinorVer(int minorVer) {
		this.minorVer = minorVer;
	}
	public int getPrimaryVer() {
		return primaryVer;
	}
	public void setPrimaryVer(int primaryVer) {
		this.primaryVer = primaryVer;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public int getSecondVer() {
		return secondVer;
	}
	public void setSecondVer(int secondVer) {
		this.secondVer = secondVer;
	}
}
