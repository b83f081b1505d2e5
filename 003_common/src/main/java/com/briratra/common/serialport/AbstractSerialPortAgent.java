/*
 * Keeps one serial-port agent per port name and drives its lifecycle. getInstance builds agents by
 * reflection from the class given to setImplClass. start launches a thread that retries openPort
 * until it succeeds or stop intervenes, after which a MessageReceiver thread feeds the input
 * stream to the parser and hands each parsed message to the listeners. Subclasses supply openPort
 * and close and must set in and out, which the receiver and sendMessage read. currentStatus moves
 * CLOSED, OPENING, OPENED, then back to CLOSED through CLOSING.
 */
package com.briratra.common.serialport;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractSerialPortAgent{
	protected static Logger logger = Logger.getLogger(AbstractSerialPortAgent.class);
	protected static final int CLOSED = 0;
	protected static final int OPENED = 1;
	protected static final int OPENING = 2;
	protected static final int CLOSING = 3;
	/**
	 * Volatile because the opening thread checks it in its loop without holding the agent's lock,
	 * so it must see a change made by stop.
	 */
	protected volatile int currentStatus = CLOSED;

	protected String portName = "COM1";
	protected OutputStream out = null;
	protected InputStream in = null;
	protected volatile MessageReceiver messageReceiver = null;
	protected volatile ISerialPortMessageParser parser = null;
	protected List<IMessageListener> listenerList = new LinkedList<IMessageListener>();
	/**
	 * The four line settings are read by the subclasses' openPort. There a bdrate of 0 means unset
	 * and the defaults are used instead.
	 */
	protected int bdrate;
	protected int databits;
	protected int stopbits;
	protected int parity;

	protected static Class<? extends AbstractSerialPortAgent> implClass;
	protected static Map<String, AbstractSerialPortAgent> serialPortAgentMap = new HashMap<String, AbstractSerialPortAgent>();
	
	/**
	 * Returns the cached agent for the name, or creates and caches one from implClass, so
	 * setImplClass must be called first. Any creation failure, including a null implClass, returns
	 * null and caches nothing. Holding the map's lock stops two callers from creating two agents
	 * for one name.
	 */
	public static AbstractSerialPortAgent getInstance(String portName){
		synchronized(serialPortAgentMap){
			AbstractSerialPortAgent result = serialPortAgentMap.get(portName);
			if(result == null){
				try {
					AbstractSerialPortAgent impl = implClass.newInstance();
					impl.setPortName(portName);
					result = impl;
					serialPortAgentMap.put(portName, impl);
				} catch (Exception e) {
						return null;
				}
			}
			return result;
		}
	}
	
	protected AbstractSerialPortAgent(){
		
	}
	
	protected AbstractSerialPortAgent(String portname){
		this.portName = portname;
	}

	public static Class<? extends AbstractSerialPortAgent> getImplClass() {
		return implClass;
	}

	public static void setImplClass(
			Class<? extends AbstractSerialPortAgent> implClass) {
		AbstractSerialPortAgent.implClass = implClass;
	}

	public String getPortName() {
			return portName;
		}

	public int getBdrate() {
		return bdrate;
	}

	public void setBdrate(int bdrate) {
		this.bdrate = bdrate;
	}

	public int getDatabits() {
		return databits;
	}

	public void setDatabits(int databits) {
		this.databits = databits;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public int getStopbits() {
		return stopbits;
	}

	public void setStopbits(int stopbits) {
		this.stopbits = stopbits;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}
	
	/**
	 * Acts only from CLOSED, so a call while opening or open does nothing.
	 */
	public synchronized void start(){
		if(this.currentStatus != CLOSED)
			return;
		this.currentStatus = OPENING;
		// retry opening the port every 2 seconds while the status stays OPENING
		new Thread(){
			public void run() {
				// The loop ends when stop() moves the status away from OPENING; a port opened after
				// such a stop is closed again instead of starting a receiver.
				while(currentStatus == OPENING){
					if(openPort()){
						synchronized(AbstractSerialPortAgent.this){
							if(currentStatus == OPENING){
								currentStatus = OPENED;
								messageReceiver = new MessageReceiver();
								messageReceiver.start();
							}else{
								close();
							}
						}
						break;
					}
					try{
						Thread.sleep(2000);
					}catch(Exception e){						
					}
					if(logger.isDebugEnabled())
						logger.debug("Open " + portName + " failed: try again...");
				}
			}
		}.start();
	}
	
	protected abstract boolean openPort();
	protected abstract void close();	
	
	public synchronized void stop(){
		// Setting CLOSING first ends the opening thread's loop even when the port has not opened
		// yet.
		this.currentStatus = CLOSING;
		// No receiver means the port was never opened here, so there is nothing to close.
		if(messageReceiver == null){
			this.currentStatus = CLOSED;
			return;
		}
		close();
		// myStop only clears a flag, so the receiver thread ends after its current parse attempt
		// returns.
		messageReceiver.myStop();
		this.currentStatus = CLOSED;
	}
	
	public void setMessageParser(ISerialPortMessageParser parser) {
		this.parser = parser;
	}
	

	public void addMessageListener(IMessageListener listener){
		this.listenerList.add(listener);
	}
	
	/**
	 * Needs an opened port: out stays null until openPort succeeds.
	 */
	public void sendMessage(byte[] data) throws Exception{
		this.out.write(data);
		this.out.flush();
	}
	
	/**
	 * A null result from the parser means no full message yet and brings a 100 ms pause. Any
	 * Throwable is swallowed with the same pause, so the loop runs until myStop.
	 */
	protected class MessageReceiver extends Thread{		
		private boolean isWorking = true;
		public void myStop(){
			this.isWorking = false;
		}
		public void run() {
			while(isWorking){
				Object message;
				try {
					message = parser.parseMessage(in);
					if(message == null){
						try{
							Thread.sleep(100);
						}catch(Exception e){}
						continue;
					}
					// Listeners run on this thread in the order they were added, so a slow
					// listener delays the next parse.
					for(int i = 0; i < listenerList.size(); i++){
						listenerList.get(i).messageArrived(message);
					}
				}catch(Throwable t){
					try{
						Thread.sleep(100);
					}catch(Exception e){}
				}
			}
		}		
	}

	public static interface ISerialPortMessageParser{
		public Object parseMessage(InputStream in) throws Exception;
	}

	
	public static interface IMessageListener{
		public void messageArrived(Object message);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equal only to a SerialPortAgent with the same port name, which matches hashCode using
		// portName.
		if(obj == null || !(obj instanceof SerialPortAgent))
			return false;
		SerialPortAgent agent = (SerialPortAgent)obj;
		return agent.getPortName().equals(this.getPortName());
	}
	
	@Override
	public int hashCode() {
		return this.portName.hashCode();
	}
}
