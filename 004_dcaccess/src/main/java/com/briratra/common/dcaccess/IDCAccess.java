package com.briratra.common.dcaccess;

/*
 * Description:
 *      DC Access接口
 */

public abstract interface IDCAccess {
}
