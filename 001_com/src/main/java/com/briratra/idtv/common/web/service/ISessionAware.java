/*
 * Lets a service receive the Hibernate session to use.
 */
package com.briratra.idtv.common.web.service;

import org.hibernate.Session;

/**
 * 通过实现此接口来设置hibernate session
 * 
 * 
 */
public interface ISessionAware {

    public void setSession(Session session);
}
