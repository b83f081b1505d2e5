/*
 * Name/value provider built on the cascade menu edit type; getName and getValue return null for
 * any index.
 */
package com.briratra.common.web.taglib.table.util;

//级联菜单的名称/值数据源，当前不提供任何数据
public class CascadeMenuDataSourse extends CascadeMenuQueryFieldEditType implements INameValuesPairProvider
{
    public String getName(int index)
    {
        return null;
    }
    
    public String getValue(int index)
    {
        return null;
    }

}
