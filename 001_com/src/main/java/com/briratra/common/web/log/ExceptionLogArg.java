/*
 * Carries the context that ExceptionLog writes into a record: class and method names, keywords, a
 * description, an optional code and a level. Every constructor resolves a description starting
 * with "!" by passing the rest of the text to ResourceUtil.getString, so callers may give literal
 * text or a resource key. The constructors that take a code can also derive the description from
 * that code.
 */
package com.briratra.common.web.log;

import com.briratra.common.web.util.ResourceUtil;

/**
 * 异常日志参数。<br>
 *
 */
public class ExceptionLogArg {
    private String className;
    private String methodName;
    private String keywords;
    private String description;
    /**
     * Stays empty unless a code constructor or setCode supplies one.
     */
    private String code = "";
    /**
     * ExceptionLog picks the log4j method from these values and logs any other number as error.
     */
    public static final int INFO_LEVEL = 1;
    public static final int WARN_LEVEL = 2;
    public static final int DEBUG_LEVEL = 3;
    public static final int ERROR_LEVEL = 4;
    public static final int FATAL_LEVEL = 5;
    /**
     * Error is used when a constructor without a level is called.
     */
    private int level = ERROR_LEVEL;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ExceptionLogArg(String className, String methodName, String keywords,
                    String desc) {
        this.className = className;
        this.methodName = methodName;
        this.keywords = keywords;
        description = desc;

        // desc must not be null, since startsWith is called on it; e.g. "!msg.key" becomes
        // ResourceUtil.getString("msg.key").
        if (description.startsWith("!")) {
            description = ResourceUtil.getString(description.substring(1));
        }
    }

    public ExceptionLogArg(int level, String className, String methodName,
                    String keywords, String desc) {
        this.className = className;
        this.methodName = methodName;
        this.keywords = keywords;
        description = desc;
        this.level = level;

        if (description.startsWith("!")) {
            description = ResourceUtil.getString(description.substring(1));
        }
    }

    public ExceptionLogArg(String code, String className, String methodName,
                    String keywords, String desc) {
        this.className = className;
        this.methodName = methodName;
        this.keywords = keywords;
        this.code = code;

        // A code starting with "!" replaces any given desc, and a null desc becomes "!" + code.
        // For example, code "E100" with a null desc is looked up as "E100". code must not be null.
        if (code.startsWith("!")) {
            desc = code;
        } else if (desc == null) {
            desc = "!" + code;
        }

        description = desc;

        if (description.startsWith("!")) {
            description = ResourceUtil.getString(description.substring(1));
        }
    }

    public ExceptionLogArg(int level, String code, String className,
                    String methodName, String keywords, String desc) {
        this.className = className;
        this.methodName = methodName;
        this.keywords = keywords;
        this.code = code;
        this.level = level;

        // Same derivation as the constructor without a level: a code marked with "!" wins, else a
        // null desc falls back to the code as the key.
        if (code.startsWith("!")) {
            desc = code;
        } else if (desc == null) {
            desc = "!" + code;
        }

        description = desc;

        if (description.startsWith("!")) {
            description = ResourceUtil.getString(description.substring(1));
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
