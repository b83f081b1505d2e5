/*
 * Declares only a no-argument constructor and a main that does nothing.
 */
package com.briratra.common.monitor.test;

public class TestRemoteControlClient {

    public TestRemoteControlClient() {
        super();
    }

    public static void main(String[] args) {
    }

}
