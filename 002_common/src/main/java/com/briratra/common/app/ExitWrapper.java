package com.briratra.common.app;

/**
 * 外部调用ExitWrapper，通过发送exit指令使得java正常退出
 */
public class ExitWrapper {

	private int port = 0;

	public ExitWrapper(int serverPort) {
		port = serverPort;
	}

	/**
	 * Sends one datagram and does not wait for any reply.
	 */
	public void exit() {
		System.out.println("Stopping Wrapper...");

		SendCommand sender = new SendCommand(port);
		sender.send(CommandWrapper.Command_Exit);

		System.out.println("Stopping Command was issued.");
	}

	public static void main(String[] args) {
		if ((args != null) && (args.length >= 1)) {
			int serverPort = 0;
			try {
				serverPort = Integer.parseInt(args[0]);
			} catch (Exception e) {
				System.out.println("ServerPort " + args[0]
						+ " is an invalid port number.");
				e.printStackTrace();
				return;
			}
			
			ExitWrapper Wrapper = new ExitWrapper(serverPort);
			Wrapper.exit();
		} else {
			System.out.println("Usage: java " + ExitWrapper.class.getName()
					+ " ServerPort");
		}
	}
}
