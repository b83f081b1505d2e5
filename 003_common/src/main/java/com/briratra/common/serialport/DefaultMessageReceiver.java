/*
 * Collects messages delivered on the receiver thread in a first-in, first-out list. Another thread
 * takes them one at a time, and messageArrived wakes a thread waiting in getNextMessage.
 */
package com.briratra.common.serialport;

import java.util.LinkedList;
import java.util.List;

public class DefaultMessageReceiver implements AbstractSerialPortAgent.IMessageListener{
	private List<Object> messageList = new LinkedList<Object>();
	public void clear(){
		synchronized(this.messageList){
			this.messageList.clear();
		}
	}
	
	/**
	 * If the list is empty, waits up to timeout ms (0 waits until notified), then returns the head
	 * or null. For example, timeout 500 with nothing arriving returns null after about 500 ms.
	 */
	public Object getNextMessage(long timeout){
		if(this.messageList.size() == 0){
			synchronized(this.messageList){
				if(this.messageList.size() <= 0){
					try{
						this.messageList.wait(timeout);
					}catch(Exception e){						
					}
				}else{
					return this.messageList.remove(0);
				}
			}
		}
		if(this.messageList.size() > 0){
			synchronized(this.messageList){
				if(this.messageList.size() > 0){
					return this.messageList.remove(0);
				}else{
					return null;
				}
			}
		}else{
			return null;
		}
	}

	@Override
	public void messageArrived(Object message) {
		synchronized(this.messageList){
			this.messageList.add(message);
			this.messageList.notify();
		}
	}
}
