/*
 * Serial agent backed by gnu.io. openPort opens and configures the named port and sets the in and
 * out streams used by the receiver thread and sendMessage, and close releases the streams and then
 * the port. The port object is also reachable through accessors, and close acts on whichever port
 * is currently held.
 */
package com.briratra.common.serialport;

import java.io.PushbackInputStream;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.SerialPort;

/**
 * Same agent as LinuxSerialPortAgent, with the get/setSerialPort accessors; both use gnu.io (rxtx).
 */
public class SerialPortAgent extends AbstractSerialPortAgent{
	private SerialPort serialPort;
	public SerialPort getSerialPort() {
		return serialPort;
	}

	/**
	 * A port set here is the one close releases, but in and out still refer to the streams from
	 * the last successful openPort.
	 */
	public void setSerialPort(SerialPort serialPort) {
		this.serialPort = serialPort;
	}

	protected SerialPortAgent(String portname){
		super(portname);
	}
	
	protected SerialPortAgent(){
	}
	
	protected boolean openPort(){
		// Closing any earlier port first keeps repeated attempts from leaving one held.
		this.close();
		if(logger.isDebugEnabled())
			logger.debug("open "+ portName);
		try {
			CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
			// The 3000 ms timeout bounds how long the open waits for the port.
			this.serialPort = (SerialPort)portId.open("SerialPortReceiver " + portName, 3000);
			if(logger.isDebugEnabled())
				logger.debug("setSerialPortParams: "+this.bdrate + ", " + this.databits + ", " + this.stopbits + ", " + this.parity);
			// A bdrate of 0 selects 9600 8N1. Any other value applies bdrate, databits, stopbits
			// and parity as configured.
			if(this.bdrate == 0)
				this.serialPort.setSerialPortParams(9600, 8, 1, SerialPort.PARITY_NONE);
			else
				this.serialPort.setSerialPortParams(bdrate, databits, stopbits, parity);
			
			// The pushback wrapper lets a parser return bytes it has read but not used.
			this.in = new PushbackInputStream(this.serialPort.getInputStream());
			this.out = this.serialPort.getOutputStream();
			return true;
		} catch (Throwable e) {
			logger.warn("openPort "+portName, e);
			if(logger.isInfoEnabled()){
				if(e instanceof NoSuchPortException){
					String os = System.getProperty("os.name").toLowerCase();
					if(os.indexOf("windows") != -1){
						logger.info("JAVA COMM API install menu:\r\n" +
								"1. copy win32com.dll in <jdk>\\jre\bin\r\n" +
								"2. copy comm.jar in <jdk>\\jre\\lib\\ext\r\n" +
								"3. copy javax.comm.properties in <jdk>\\jre\\lib"
								);

					}else if(os.indexOf("linux") != -1){
						logger.info("JAVA COMM API install menu:\r\n" +
								"1. copy libLinuxSerialParallel.so in /usr/lib下\r\n" +
								"2. copy javax.comm.properties in <jdk>\\jre\\lib"
								);

					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Closes the input, output and port in turn and ignores each failure, then nulls the port so a
	 * later call returns at once.
	 */
	protected void close(){
		if(serialPort == null)
			return;
		if(logger.isDebugEnabled())
			logger.debug("close " + portName);
		
		try{
			if(this.in != null)
				this.in.close();
		}catch(Exception e){}
		
		try{
			if(this.out != null)
				this.out.close();
		}catch(Exception e){}
		
		try{
			if(this.serialPort != null)
				this.serialPort.close();
		}catch(Exception e){}
		this.serialPort = null;
	}
	

}
