/*
 * Keeps a bounded set of objects for membership tests. The HashSet answers exists, and the
 * LinkedList keeps insertion order so addObj can drop the oldest entry once size reaches poolSize.
 */
package com.briratra.common.cache.util;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SimpleObjectsPool{
	private Set pool = new HashSet();
	private int poolSize = 100;
	private int size = 0;
	private List objList = new LinkedList();
	
	public SimpleObjectsPool(){
	}
	
	public SimpleObjectsPool(int size){
		this.setPoolSize(size);
	}
	
	public void setPoolSize(int newSize){
		poolSize = newSize;
	}
	
	public void clear(){
		size = 0;
		pool.clear();
		objList.clear();
	}
	
	/**
	 * Example: with poolSize 2, adding a, b and c leaves b and c.
	 */
	public void addObj(Object obj){
		if(size >= poolSize){
			pool.remove(objList.get(0));
			objList.remove(0);
			size--;
		}
		pool.add(obj);
		objList.add(obj);
		size++;
	}
	
	public boolean exists(Object obj){
		return pool.contains(obj);
	}
}
