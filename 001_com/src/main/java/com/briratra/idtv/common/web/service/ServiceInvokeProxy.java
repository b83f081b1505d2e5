package com.briratra.idtv.common.web.service;

import com.briratra.common.web.hibernate.HibernateSessionFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 服务调用代理.<br>
 * 
 */
public class ServiceInvokeProxy {

    private static Logger logger = Logger.getLogger(ServiceInvokeProxy.class.getName());

    private Object impl;

    private Object proxyObj;

    public ServiceInvokeProxy(Object impl) {
        this.impl = impl;
        this.proxyObj = new InvokeHandler().bind(impl);
    }

    public Object getProxy() {
        return this.proxyObj;
    }

    private static class InvokeHandler implements InvocationHandler {

        private Object impl;

        /**
         * Every call gets its own session and transaction: commit on normal return, rollback on
         * exception, and the session is always closed. Calls on one service run one at a time, so
         * the session handed to a shared impl stays its own until the call ends.
         */
        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Session session = null;
            Transaction tr = null;
            try {
                session = HibernateSessionFactory.getSession();
                tr = session.beginTransaction();
                // Shared impl receives the session before each call.
                if (impl instanceof ISessionAware) {
                    ((ISessionAware) impl).setSession(session);
                }
                // A failure inside the target arrives wrapped in InvocationTargetException, which
                // is rolled back and rethrown still wrapped.
                Object result = method.invoke(impl, args);
                tr.commit();
                return result;
            } catch (Exception e) {
                try {
                    // tr is null if getting the session or beginning the transaction failed; that
                    // error is caught and printed so the first exception is the one thrown.
                    tr.rollback();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                throw e;
            } finally {
                try {
                    session.close();
                } catch (Exception e) {
                }
            }
        }

        public Object bind(Object impl) {
            this.impl = impl;
            return Proxy.newProxyInstance(impl.getClass().getClassLoader(), (Class[]) ClassUtils.getAllInterfaces(impl.getClass()).toArray(new Class[0]), this);
        }
    }

}
