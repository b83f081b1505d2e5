/*
 * Contract that returns every equipment type as a raw List.
 */
package com.briratra.common.dcaccess;

import java.util.List;

/*
 * Description:
 *      设备类型接口
 */

public interface IEquTypeAccess extends IDCAccess{
	public abstract  List findAllEquTypes();
}
