/*
 * Resolves a literal IPv4 address, prints its four bytes, then prints its text form.
 */
package com.briratra.common.monitor.test;

import java.net.InetAddress;

public class Test{

	public static void main(String[] args) throws Exception{
		
		InetAddress add = InetAddress.getByName("203.0.113.133");
		
		byte[] bytes = add.getAddress();
		for(int i=0;i<bytes.length;i++){			
			// Masking with 0xff keeps bytes above 127 from printing as negative numbers.
			System.out.println((bytes[i]&0xff)+"");
		}
		
		System.out.println(add.getHostAddress());
	
	}

}
