/*
 * Carries what an export command hands back: a file name, the forward name exportdata, and
 * optionally a list of rows with its element type and a File.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;

import java.io.File;
import java.util.List;

/**
 * 列表选择数据导出为excel命令的执行结果
 * 包含一个结果导出为excel文件路径
 */
public class ExportCommandResult implements ICommandResult
{

    /**
     * 导航的名称
     */
    private String forwardName = "exportdata";
    
    /**
     * 需要导出为Excel的列表数据
     */
    private List list;
    
    /**
     * list内的数据的类型：TableColumn或ListColumn
     * 当值为TableColumn或ListColumn使用ListColumn的getPropertyName为字段名称
     * TableColumn使用getHeader字段名称
     */
    private Class type;
    
    
    
    public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	/**
	 * Keeps the caller's list and type alongside the file name; file stays null until setFile is
	 * called.
	 */
	public ExportCommandResult(List list,Class type, String filename)
    {
        this.filename = filename;
        this.list=list;
        this.type=type;
    }
    
	/**
	 * Used by ExportCommand; list, type and file stay null, so only the file name and the forward
	 * name are set.
	 */
	public ExportCommandResult(String filename)
    {
        this.filename = filename;
    }
	/**
     * 导出Excel名称
     */
    private String filename;

    
    /**
     * Defaults to exportdata unless setForwardName changes it.
     */
    public String getForwardName()
    {
        return forwardName;
    }


    public void setForwardName(String forwardName)
    {
        this.forwardName = forwardName;
    }


    public String getFilename()
    {
        return filename;
    }


    public void setFilename(String filename)
    {
        this.filename = filename;
    }
    
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	
    /**
     * 用来下载的Excel
     */
    private File file;

}
