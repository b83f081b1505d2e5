package com.briratra.common.app;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 通过UDP向本机的CommandWrapper发送指令
 */
public class SendCommand {

	private String host = CommandWrapper.Host;
	private int port = 0;

	public SendCommand(int serverPort) {
		port = serverPort;
	}

	public void send(String command) {
		if (command == null)
			return;

		System.out.println("Send Command: " + command);

		try {
			DatagramSocket client = new DatagramSocket();
			client.connect(InetAddress.getByName(host), port);

			// Encoded with the platform default charset, which is also what CommandWrapper uses to
			// decode it; CommandWrapper reads only the first 50 bytes.
			byte[] comm = command.getBytes();
			DatagramPacket packet = new DatagramPacket(comm, comm.length);

			client.send(packet);
			client.disconnect();

			System.out.println(command + " Command was issued.");
		} catch (Exception e) {
			// command could not be sent
		}
	}

	public static void main(String[] args) {
		// Both the port and the command are required, for example "3333 quit".
		if ((args != null) && (args.length >= 2)) {
			int serverPort = 0;
			try {
				serverPort = Integer.parseInt(args[0]);
			} catch (Exception e) {
				System.out.println("ServerPort " + args[0]
						+ " is an invalid port number.");
				e.printStackTrace();
				return;
			}
			
			SendCommand Wrapper = new SendCommand(serverPort);
			Wrapper.send(args[1]);
		} else {
			System.out.println("Usage: java " + SendCommand.class.getName()
					+ " ServerPort Command");
		}
	}
}
