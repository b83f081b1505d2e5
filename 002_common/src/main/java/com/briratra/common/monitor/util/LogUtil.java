/*
 * Static logging helpers: one reports how long a task took at a level chosen by its duration, and
 * two overloads render bytes as two-digit hex, optionally separated by spaces with a line break
 * after every fiftieth byte.
 */
package com.briratra.common.monitor.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class is used to provide methods that can handly log stuff. 
 *
 */
public class LogUtil {
    /**
     * 日志对象
     */
    private static Logger log = Logger.getLogger(LogUtil.class.getName());

    /**
     * 换行符，根据不用的OS设成不同的值
     */
    public static final String newline = java.lang.System.getProperty("line.separator");

    /**
     * 用于记录执行任务所用的时间信息
     * 
     * @param logger Logger 
     * @param task String
     * @param begintime long
     */
    public static void printTaskTime(Logger logger, String task,
                                     final long begintime)
    {
        long endtime = System.currentTimeMillis();
        long dur = endtime - begintime;
        // Nothing is logged when start and end fall in the same millisecond.
        if(dur == 0)
        {
            return;
        }
        // Under 10 ms logs at debug, which also catches a negative duration from a start time in
        // the future; 10 to 799 ms logs at info; 800 ms or more logs at warn. E.g. start 1000 and
        // end 1250 logs "task: 1000 - 1250: 250ms" at info.
        if (dur < 10)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug(task + ": " + begintime + " - " + endtime + ": " +
                             (endtime-begintime) + "ms");
            }
        }
        else if (dur < 800)
        {
            if (logger.isInfoEnabled())
            {
                logger.info(task + ": " + begintime + " - " + endtime + ": " +
                            (endtime-begintime) + "ms");
            }
        }
        else
        {
            if (logger.isEnabledFor(Level.WARN))
            {
                logger.warn(task + ": " + begintime + " - " + endtime + ": " +
                            (endtime-begintime) + "ms");
            }
        }
    }

    /**
     * 把一个byte[]转成一个格式化的十六进制字符串，每个byte以一个空格分隔，
     * 每50个byte以一个换行符分隔
     * @param array byte[]
     * @return String
     */
    public static String toHexString(final byte[] array)
    {
        if(array == null)
        {
            return "";
        }
        return toHexString(array, array.length, true);
    }

    /**
     * 把一个byte[]转成一个十六进制字符串
     * @param array byte[]
     * @param len int 要转换byte[]的长度
     * @param seperated boolean 是否对最后输出的字符串以空格及换行符分隔
     * @return String
     */
    public static String toHexString(final byte[] array,
                                     int len,
                                     boolean seperated)
    {
        if(array == null)
        {
            return "";
        }
        // A len beyond the array is clamped to its length; a zero or negative len yields an empty
        // string.
        if(len > array.length)
        {
            len = array.length;
        }
        StringBuffer strbuff = new StringBuffer();
        String str = null;
        for(int i=0; i<len; i++)
        {
            // Masking makes the byte unsigned, so -1 prints as ff, and 10 prints as 0a after zero
            // padding.
            str=Integer.toHexString(array[i] & 0xFF);
            if (str.length() > 2)
            {
                str = str.substring(str.length()-2);
            }
            if(str.length() >= 2)
            {
                strbuff.append(str);
            }
            else if(str.length() == 1)
            {
                strbuff.append("0");
                strbuff.append(str);
            }
            if(seperated)
            {
                // A line separator replaces the space after each fiftieth byte, and no space
                // follows the last byte, so bytes 1, 2, 255 give "01 02 ff".
                if((i+1) % 50 == 0)
                {
                    strbuff.append(newline);
                }
                else if(i != len-1)
                {
                    strbuff.append(" ");
                }
            }
        }
        return strbuff.toString();
    }
}
