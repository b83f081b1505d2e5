/*
 * Handles remote opcode 2: it reads an id, an argument and an int timeout from the buffer and
 * writes back the string returned by AppDataQuery.getAppData. On any exception it only logs, and
 * no reply is written.
 */
package com.briratra.common.monitor;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.monitor.udp.AppDataQuery;

import org.apache.log4j.Logger;

public class OpAppDataQuery implements CallInterface {

    private static Logger logger = Logger.getLogger(OpAppDataQuery.class.getName());

    public OpAppDataQuery(){
    }

    public void handleOpCode(ByteArrayBuffer bf){
        try {
            String id = bf.get_string();
            String arg = bf.get_string();
            int timeout = bf.get_int();
            bf.put_string(new AppDataQuery().getAppData(id,arg,timeout));
        } catch (Exception ex) {
            logger.error("handleOpCode error",ex);
        }
    }
}
