/*
 * Declares the web framework's own system parameters to the parameter-definition extension point:
 * a development-mode flag, a Derby data directory and a directory for exported history data.
 * getSysParameters builds a new list of these three definitions on each call, and marks each of
 * them as both an advanced and a super parameter. getGroupName supplies the group label they are
 * shown under.
 */
package com.briratra.idtv.web.plugin;

import com.briratra.common.web.edittype.InputEditType;
import com.briratra.common.web.edittype.SelectEditType;
import com.briratra.common.web.extentpoint.ISysParameterDefineExtentPoint;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.common.web.qlv.validate.IValidate;

import java.util.ArrayList;
import java.util.List;

public class WebFrameSysParameterProvider implements ISysParameterDefineExtentPoint {

    public static final String PARA_DEVELOP_FLAG = "WebFrame.DevelopFlag";
    
    public static final String PARA_DERBY_DATA = "WebFram.DerbyData";
    
    public static final String PARA_HIS_PATH = "WebFrame.HisPath";
    
    
    
    @Override
    public List<SysParameterDefine> getSysParameters() {
        List<SysParameterDefine> result = new ArrayList<SysParameterDefine>();
        
        SysParameterDefine developFlag = new SysParameterDefine();
        developFlag.setDefaultValue("true");
        developFlag.setDesc("当前是否为开发模式,true为是,false为不是");
        // The stored values are the strings true and false; the second array holds the labels
        // shown for them, in the same order.
        developFlag.setEditType(new SelectEditType(new String[]{"true","false"},new String[]{"是","否"}));
        developFlag.setId(PARA_DEVELOP_FLAG);
        developFlag.setName("当前是否为开发模式");
        developFlag.setAdvanceParameter(true);
        // Only the development flag is given a validator list, and that list is empty, so no
        // validation is attached to it.
        List<IValidate> validateList = new ArrayList<IValidate>();
        developFlag.setValidatorList(validateList);
        developFlag.setSuperParameter(true);
        
        SysParameterDefine derbyPath = new SysParameterDefine();
        // The default keeps the $CMS_DATA_PATH placeholder as literal text; nothing in this method
        // expands it.
        derbyPath.setDefaultValue("$CMS_DATA_PATH/derby");
        derbyPath.setDesc("Derby数据库存放数据的路径");
        derbyPath.setEditType(new InputEditType(100, 30));
        derbyPath.setId(PARA_DERBY_DATA);
        derbyPath.setName("Derby数据库存放数据的路径");
        derbyPath.setAdvanceParameter(true);
        derbyPath.setSuperParameter(true);
        
        SysParameterDefine hisPath = new SysParameterDefine();
        hisPath.setDefaultValue("D:\\derby_his");
        hisPath.setDesc("保存历史导出数据的目录 ");
        hisPath.setEditType(new InputEditType(100, 30));
        hisPath.setId(PARA_HIS_PATH);
        hisPath.setName("导出数据历史目录");
        hisPath.setAdvanceParameter(true);
        hisPath.setSuperParameter(true);
        
        
        // The definitions are returned in this order: flag, Derby path, history path.
        result.add(developFlag);
        result.add(derbyPath);
        result.add(hisPath);
        
        return result;
    }

    @Override
    public String getGroupName() {
        return "web公共框架";
    }

}
