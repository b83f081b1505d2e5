/*
 * Opens the named port through the gnu.io API for the base class's retry loop, and releases it
 * when asked. openPort first releases any earlier port, opens with a 3-second timeout, applies the
 * line settings and sets in and out. close releases those in the reverse order.
 */
package com.briratra.common.serialport;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.SerialPort;

import java.io.PushbackInputStream;

public class LinuxSerialPortAgent extends AbstractSerialPortAgent{
	private SerialPort serialPort;
	
	protected LinuxSerialPortAgent(String portname){
		super(portname);
	}
	
	protected LinuxSerialPortAgent(){
	}
	
	protected boolean openPort(){
		// Releasing the previous port first keeps a retry from leaving a port held.
		this.close();
		if(logger.isDebugEnabled())
			logger.debug("open "+ portName);
		try {
			CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
			this.serialPort = (SerialPort)portId.open("SerialPortReceiver " + portName, 3000);
			if(logger.isDebugEnabled())
				logger.debug("setSerialPortParams: "+this.bdrate + ", " + this.databits + ", " + this.stopbits + ", " + this.parity);
			// An unset bdrate of 0 selects 9600 baud, 8 data bits, 1 stop bit and no parity.
			// Otherwise all four configured values are applied.
			if(this.bdrate == 0)
				this.serialPort.setSerialPortParams(9600, 8, 1, SerialPort.PARITY_NONE);
			else
				this.serialPort.setSerialPortParams(bdrate,databits,stopbits,parity);
			
			// The pushback wrapper lets a parser push read bytes back onto the stream.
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
	 * Each step swallows its own failure so the later steps still run. Nulling serialPort makes a
	 * repeat call a no-op, but while serialPort is null the streams are left as they are.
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
