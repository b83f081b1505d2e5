package com.briratra.common.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class CommandWrapper {

	public static final String Host = "127.0.0.1";
	public static final String Command_Exit = "exit";
	public static final String Command_Quit = "quit";

	private int port = 0;
	/**
	 * Each datagram is read into this 50-byte buffer, so only the first 50 bytes of a longer
	 * command are kept.
	 */
	private byte[] buff = new byte[50];
	private DatagramSocket socket = null;
	private DatagramPacket packet = new DatagramPacket(buff, buff.length);

	public CommandWrapper(int socketPort) {
		port = socketPort;
	}

	public String getCommand() {
		if (socket == null) {
			try {
				socket = new DatagramSocket(port, InetAddress
						.getByName(Host));
			} catch (Exception e) {
				e.printStackTrace();
				return Command_Exit;
			}
		}
		// Resets the packet to the whole buffer. receive shrinks the packet length to the size of
		// the last datagram, so without this a 4-byte "quit" would limit the next read to 4 bytes.
		packet.setData(buff);
		try {
			socket.receive(packet);
		} catch (Exception e) {
			return Command_Exit;
		}
		// Decodes only the bytes actually received, using the platform default charset.
		return new String(packet.getData(), 0, packet.getLength());
	}

	public void wait2Exit() {
		String command = getCommand();
		while (!(Command_Exit.equals(command) || Command_Quit
				.equals(command))) {
			command = getCommand();
		}
		close();
	}

	public void close() {
		// cleans up the socket for stopping system
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	/**
	 * Manual test: starts a listener thread on port 3333 and forwards console lines to it until
	 * "exit" is typed. "quit" stops the listener but not this input loop.
	 */
	public static void main(String[] args) {
		int serverPort = 3333;

		Runnable r = new Runnable() {
			@Override
			public void run() {
				System.out.println("wrapper start");
				CommandWrapper wrapper = new CommandWrapper(3333);
				wrapper.wait2Exit();
				System.out.println("wrapper exit");
			}
		};
		Thread t = new Thread(r);
		t.start();

		try {
			DatagramSocket client = new DatagramSocket();
			client.connect(InetAddress.getByName(Host), serverPort);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					System.in));

			DatagramPacket packet = new DatagramPacket(new byte[1], 1);

			String command;
			do {
				System.out.print("Input Command:");
				command = rd.readLine();
				packet.setData(command.getBytes());
				client.send(packet);
			} while (!Command_Exit.equals(command));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
