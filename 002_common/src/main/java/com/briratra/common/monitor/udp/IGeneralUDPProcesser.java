/*
 * Handler contract for decoded packages, where each call returns a result Vector.
 */
package com.briratra.common.monitor.udp;

import java.util.Vector;

public interface IGeneralUDPProcesser{
	public Vector process(GeneralUDPPackage pkg);
}
