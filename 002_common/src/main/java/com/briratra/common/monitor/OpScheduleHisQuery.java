/*
 * Handles remote opcode 1. The first byte picks the command, status byte 1 precedes the result,
 * and -1 is written if anything throws. An unknown command byte gets no reply at all.
 */
package com.briratra.common.monitor;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.monitor.client.ScheduleProcessResult;

import java.util.List;

public class OpScheduleHisQuery implements CallInterface {

    public static final byte COMMAND_QUERYCOUNT            = 1;   //需要传递taskId,subType
    public static final byte COMMAND_QUERYPROCESSRESULT    = 2;   //需要传递taskId,subType,maxCount

    public OpScheduleHisQuery(){
    }

    public void handleOpCode(ByteArrayBuffer bf){
        try {
            byte command = bf.get_byte();
            switch(command){
                case COMMAND_QUERYCOUNT:{
                    String taskId = bf.get_string();
                    String subType = bf.get_string();
                    bf.put_byte((byte)1);
                    bf.put_int(queryScheduleHisCount(taskId,subType));
                    break;
                }
                case COMMAND_QUERYPROCESSRESULT:{
                    bf.put_byte((byte)1);
                    String taskId = bf.get_string();
                    String subType = bf.get_string();
                    int maxCount = bf.get_int();
                    bf.put_string(queryScheduleProcessResult(taskId,subType,maxCount));
                    break;
                }
            }
        } catch (Exception ex) {
            // Nested try, so a failure while writing the error byte is swallowed as well.
            try {
                bf.put_byte((byte)-1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Counts every history entry for the pair, with no limit.
     */
    public int queryScheduleHisCount(String taskId,String subType){
        return ScheduleHis.getInstance().getScheduleInfoListByTaskIdAndSubType(taskId,subType).size();
    }

    public String queryScheduleProcessResult(String taskId,String subType,int maxCount){
        List scheduleHisList = ScheduleHis.getInstance().getScheduleInfoListByTaskIdAndSubType(taskId,subType);
        // Keeps the newest maxCount entries. For example, a size of 10 and a maxCount of 3 give
        // subList(7,10); a maxCount of 0 gives an empty list.
        if(scheduleHisList.size()>maxCount) {
            scheduleHisList = scheduleHisList.subList(scheduleHisList.size()-maxCount,scheduleHisList.size());
        }
        return ScheduleProcessResult.getNetStream(scheduleHisList);
    }
}
