package com.briratra.common.web.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Reads the oampConf bundle for Locale.CHINESE once when the class loads. reload fetches it again.
 */
public class OAMPResourceUtil {
    
    static OAMPResourceUtil instance;
    
    public static final String DYNACLASS_PATH = "DYNACLASS_PATH";
    public static final String STARTUP_FUNCS = "STARTUP_FUNCS";
    public static final String INIT_DB_FLAG = "INIT_DB";
    public static final String SYNC_PLUGINS_FLAG = "SYNC_PLUGINS";
    public static final String CHECK_DB_UPDATE_FLAG = "CHECK_DB_UPDATE";
    public static final String APP_ID = "APP_ID";
    public static final String PROGRAM_MANAGER = "programManager";
    public static final String DEPLOY_ID = "DEPLOY_ID";
    
    
    private static ResourceBundle rb = null;
    
    static {
		rb = ResourceBundle.getBundle("oampConf", Locale.CHINESE);
    }

    public static OAMPResourceUtil getInstance(){
        if(instance==null){
            instance = new OAMPResourceUtil();
        }
        return instance;
    }
    
    public static void reload(){
    	rb = ResourceBundle.getBundle("oampConf", Locale.CHINESE);
    }
    
    /**
     * A missing key or any other lookup failure returns null instead of throwing.
     */
    public static String getString(String key){
        try {
            return rb.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isDevelopMode(){
        String developFlag = getString("developFlag");
        // Accepts "1" or "true" in any case. Anything else, including an absent key, means not
        // develop mode.
        if(developFlag!=null && (developFlag.equalsIgnoreCase("1") || developFlag.equalsIgnoreCase("true")))
            return true;
        return false;
    }

    /**
     * 获取属性，可替换一个参数
     * @param key String　属性关键字
     * @param o Object    替换对象
     * @return String
     */
    public static String getString(String key, Object o) {
        Object[] values = new Object[]{o};
        return getString(key, values);
    }

    /**
     * 获取属性，可替换两个参数
     * @param key String
     * @param o1 Object
     * @param o2 Object
     * @return String
     */
    public static String getString(String key, Object o1, Object o2) {
        Object[] values = new Object[]{o1,o2};
        return getString(key, values);
    }

    /**
     * 获取属性，可替换三个参数
     * @param key String
     * @param o1 Object
     * @param o2 Object
     * @param o3 Object
     * @return String
     */
    public static String getString(String key, Object o1, Object o2, Object o3) {
        Object[] values = new Object[]{o1,o2,o3};
        return getString(key, values);
    }

    /*
     * 获取属性，可替换任意个参数
     * @param key String
     * @param values Object[]
     * @return String
     */
    public static String getString(String key, Object[] values) {
            // Unlike getString(key), a missing key here throws MissingResourceException.
            String s = rb.getString(key);
            if (s == null) {
              return null;
            }
            return replace(s, values);
    }

    /*
     * 用指定字符串替换{x}
     * @param s String      源字符串
     * @param values Object[]  替换对象
     * @return String
     */
    private static String replace(String s, Object[] values) {
        // Each values[i] fills {i}. A null element throws when toString is called.
        for (int i=0; i<values.length; i++) {
            String oldStr = "{" + i + "}";
            s = replace(s, oldStr, values[i].toString());
        }
        return s;
    }

    /*
     * 字符串替换
     * @param s       源字符串
     * @param oldStr  被替换字符串
     * @param newStr  替换字符串
     * @return String 返回字符串
     */
    private static String replace(String s, String oldStr, String newStr) {
        if (s == null) {
            return s;
        }
        if (oldStr == null || newStr == null) {
            return s;
        }

        // Only the first occurrence is replaced, so "{0}-{0}" with "a" gives "a-{0}".
        int n = s.indexOf(oldStr);
        if (n < 0)
        {
            return s;
        }

        StringBuffer buf = new StringBuffer();
        buf.append(s.substring(0,n));
        buf.append(newStr);
        buf.append(s.substring(n + oldStr.length()));

        return buf.toString();
    }
}
