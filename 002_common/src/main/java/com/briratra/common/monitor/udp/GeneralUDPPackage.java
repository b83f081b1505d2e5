/*
 * Models one monitor datagram and converts it to and from the byte layout shared by monitor
 * clients and the server. send writes the header fields into a UDPClient buffer in a fixed order,
 * serialises objectList with Java serialisation and hands the buffer to op interface 3. It can
 * then block for the matching reply by tranId. decode reads the same fields back in the same
 * order, so a change on one side must be mirrored on the other, and readObjectList limits which
 * classes the deserialised list may contain.
 */
package com.briratra.common.monitor.udp;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.UDPClient;
import com.briratra.common.monitor.exception.NetOperationException;
import com.briratra.common.monitor.exception.NetTimeoutException;
import com.briratra.common.monitor.exception.OperationFailedException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GeneralUDPPackage {
	 private static Logger logger = Logger.getLogger(GeneralUDPPackage.class.getName());
	 private int reqOrResp = 0 ;//0:req;1:resp
	 
	 
	 /**
	  * Request id; 0 on a request means not yet assigned, and send fills it from GlobalTranId.
	  */
	 private long tranId;
	 /**
	  * On a reply, the tranId of the request being answered.
	  */
	 private long respToTranId;
	 private boolean needResp;
	 private String op;
	 private String method;
	 private Vector objectList;
	 private String appId;
	 /**
	  * Raw bytes sent as is after a presence flag, whereas objectList goes through Java
	  * serialisation.
	  */
	 private byte[] args;
	
	 /**
	  * Next id for outgoing requests, seeded with the clock at class load and incremented on each
	  * assignment.
	  */
	 private static long GlobalTranId ;
	 
	 /**
	  * Class names that readObjectList accepts. Vector serialises its elements inside an Object[],
	  * hence the array entry, and boxed numbers also carry their Number superclass descriptor, so
	  * Number must be listed too.
	  */
	 private static final Set<String> OBJECT_LIST_CLASSES = new HashSet<String>(Arrays.asList(
			 "java.util.Vector",
			 "[Ljava.lang.Object;",
			 "java.lang.String",
			 "java.lang.Number",
			 "java.lang.Long",
			 "java.lang.Integer",
			 "java.lang.Short",
			 "java.lang.Byte",
			 "java.lang.Double",
			 "java.lang.Float",
			 "java.lang.Boolean",
			 "java.lang.Character"));
	 
	 static{
		GlobalTranId = new Date().getTime();
	 }
	 
	 /**
	  * Multi-line dump of the header fields and each objectList element, used by send's debug log.
	  */
	 public String toString(){
		 StringBuffer result = new StringBuffer();
		 result.append(new StringBuilder("reqOrResp:").append(reqOrResp).append("\r\n").toString());
		 result.append(new StringBuilder("tranId:").append(tranId).append("\r\n").toString());
		 result.append(new StringBuilder("respToTranId:").append(respToTranId).append("\r\n").toString());
		 result.append(new StringBuilder("needResp:").append(needResp).append("\r\n").toString());
		 result.append(new StringBuilder("op:").append(op).append("\r\n").toString());
		 result.append(new StringBuilder("method:").append(method).append("\r\n").toString());
		 result.append(new StringBuilder("appId:").append(appId).append("\r\n").toString());
		 if(objectList!=null){
			 for(int i = 0 ; i<objectList.size() ; i++){
				 result.append(new StringBuilder("objectList[").append(i).append("]:").append(objectList.get(i)).append("\r\n").toString());	
			 }
		 }else{
			 result.append("objectList == null");
		 }
		 return result.toString(); 
	 }
	 
	 public GeneralUDPPackage send(UDPClient client,boolean waitResp) throws NetOperationException,NetTimeoutException,OperationFailedException{
		 // Uses a fixed timeout of 10000 for the reply wait.
		 return send(client,waitResp,10000);
	 }
	 
	 
	 private GeneralUDPPackage send(UDPClient client,boolean waitResp,long timeout) throws NetOperationException,NetTimeoutException,OperationFailedException{
		 // With no client, nothing is sent and null is returned.
		 if(client == null)return null;		 
		 
		 // Only unassigned requests get an id; replies, and requests that already have one such as
		 // a retried registration, keep theirs.
		 if(reqOrResp == 0 && tranId == 0){
			 tranId = GlobalTranId++;
		 }
		 if(logger.isDebugEnabled())logger.debug(new StringBuilder("sending pkg-----------------------\r\n")
				 							   .append(this)
				 							   .toString()
		 										);
		 
		 
		try{
			client.clear();
			// Field order here must match decode exactly; each optional part is preceded by a flag
			// byte, 0 when absent and 1 when present.
			client.put_int(reqOrResp);
			client.put_long(tranId);
			client.put_long(respToTranId);
			client.put_string(op);
			client.put_string(method);
			client.put_string(appId);
			client.put_byte(needResp?(byte)1:(byte)0);
			
			if(args==null){
				client.put_byte((byte)0);
			}else{
				client.put_byte((byte)1);
				client.put_byte(args,0,args.length);
			}
			if(objectList==null){
				client.put_byte((byte)0);
			}else{
				client.put_byte((byte)1);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
				ObjectOutputStream out =  new ObjectOutputStream(bos);
				out.writeObject(objectList);
				byte[] data = bos.toByteArray();
	 			client.put_byte(data,0,data.length);	
			}											
		 
			
			if(waitResp){
				// The wait lock for tranId is created before the datagram goes out, so it already
				// exists if the reply comes back at once.
				UDPClientStatus.createUDPWaitLock(tranId);
			}
			// Op 3 is the id under which MonitorClient.Server registers its OpGeneralUDP handler.
			client.callOpInterface(3);
			if(!waitResp)return null;
			return UDPClientStatus.waitUDPResponse(tranId,timeout);			 
			
		}catch(Exception ex){
			throw new NetOperationException(ex.getMessage());
		}
	 }
	 
	/**
	 * Reads fields in send's order; an absent optional part leaves args or objectList null, and
	 * any read or class failure becomes OperationFailedException.
	 */
	public static GeneralUDPPackage decode(ByteArrayBuffer in) throws OperationFailedException{
		try{
			GeneralUDPPackage result = new GeneralUDPPackage();
			result.setReqOrResp(in.get_int());
			result.setTranId(in.get_long());
			result.setRespToTranId(in.get_long());
			result.setOp(in.get_string());
			result.setMethod(in.get_string());
			result.setAppId(in.get_string());
			result.setNeedResp(in.get_byte()==1);
			
			if(in.get_byte()==1){
			result.setArgs(in.get_byteArray());	
			}
			
			
			if(in.get_byte()==1){
				byte[] data = in.get_byteArray();
				Vector objs = readObjectList(data);
				result.setObjectList(objs);
			}
			
			return result;
		}catch(Exception ex){
			throw new OperationFailedException(ex.getMessage());
		}
	}
	
	private static Vector readObjectList(byte[] data) throws IOException, ClassNotFoundException{
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ObjectInputStream inStream = new ObjectInputStream(bis){
			// Every class descriptor in the stream passes through here, including element and
			// superclass descriptors; any name outside OBJECT_LIST_CLASSES aborts the read with
			// InvalidClassException.
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
				if(!OBJECT_LIST_CLASSES.contains(desc.getName())){
					throw new InvalidClassException(desc.getName(), "class not accepted in object list");
				}
				return super.resolveClass(desc);
			}
			// Dynamic proxy descriptors are refused in every case.
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException{
				throw new InvalidClassException("proxy class not accepted in object list");
			}
		};
		try{
			// The top object must be a Vector; an accepted Object[] at the top fails this cast,
			// and decode turns that into OperationFailedException.
			return (Vector)inStream.readObject();
		}finally{
			inStream.close();
		}
	}
	
	 
	public byte[] getArgs() {
		return args;
	}

	public void setArgs(byte[] args) {
		this.args = args;
	}

	public boolean isNeedResp() {
		return needResp;
	}

	public void setNeedResp(boolean needResp) {
		this.needResp = needResp;
	}

	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getOp() {
		return op;
	}
	public void setOp(String op) {
		this.op = op;
	}
	
	public Vector getObjectList() {
		return objectList;
	}

	public void setObjectList(Vector objectList) {
		this.objectList = objectList;
	}
	public int getReqOrResp() {
		return reqOrResp;
	}

	public void setReqOrResp(int reqOrResp) {
		this.reqOrResp = reqOrResp;
	}

	public long getRespToTranId() {
		return respToTranId;
	}

	public void setRespToTranId(long respToTranId) {
		this.respToTranId = respToTranId;
	}

	public long getTranId() {
		return tranId;
	}

	public void setTranId(long tranId) {
		this.tranId = tranId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
}
