/*
 * Declares storage of objects by key: save, fetch, test a key, and set a maximum size.
 */
package com.briratra.common.web.util.pool;

public interface ObjectsPool {

    public void saveObj(Object no, Object obj);

    public Object getObj(Object no);

    public boolean exists(Object no);

    public void setPoolSize(int max);

}
