package com.briratra.idtv.common.web.datapower;

/**
 * 权限类
 * 
 * 
 */
public class DataPowerModel {

}
