/*
 * Keeps a bounded set of objects with first-in, first-out eviction: objList records insertion
 * order, pool answers exists, and size counts the entries. It does not implement ObjectsPool.
 */
package com.briratra.common.web.util.pool;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SimpleObjectsPool {

    private Set<Object> pool = new HashSet<Object>();

    private int poolSize = 100;

    private int size = 0;
    
    private List<Object> objList=new LinkedList<Object>();

    public SimpleObjectsPool(){
    	
    }
    
    public SimpleObjectsPool(int size){
    	this.setPoolSize(size);
    }
    
    /**
     * Lowering the limit evicts nothing at once, and each later addObj removes at most one entry.
     */
    public void setPoolSize(int newSize) {
        this.poolSize = newSize;
    }
    public void clear(){
    	this.size=0;
    	pool.clear();
    	objList.clear();
    }

    /**
     * Adding an object that is already present queues it twice. Evicting the older copy then drops
     * it from the set while the newer copy stays in the list.
     */
    public void addObj(Object info) {
        // when full, evict the oldest entry first
        if (size >= poolSize) {
            pool.remove(objList.get(0));
            objList.remove(0);
            size--;
        }
        pool.add(info);
        objList.add(info);
        size++;
    }

    public boolean exists(Object no) {
        return pool.contains(no);
    }

}
