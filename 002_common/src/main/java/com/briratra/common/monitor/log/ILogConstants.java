/*
 * Holds a single string constant, MM1GW_CA, which any implementer inherits.
 */
package com.briratra.common.monitor.log;

/**
 * 常量定义
 */
public interface ILogConstants {
    
    public static final String MM1GW_CA = "MM1GW.CA";
    
}
