package com.briratra.common.cache.util;

/**
 * The position unit of Key
 * 此为ID生成的Key位数, 缺省为5000, 可以通过
 * setSize函数进行修改, 只能进行扩大操作
 * 
 */
public class KeyPos {
	public static Integer[] pos = new Integer[5000];
	
	private static int size = 5000;//默认缺省值
	
	static {
		for (int i = 0; i < size; i++) {
			pos[i] = new Integer(i);
		}
	}
	
	public static void setSize(int newSize){		
		if(size > newSize) return;
		size = newSize;
		pos = new Integer[newSize];
		for (int i = 0; i < size; i++) {
			pos[i] = new Integer(i);
		}		
	}
}
