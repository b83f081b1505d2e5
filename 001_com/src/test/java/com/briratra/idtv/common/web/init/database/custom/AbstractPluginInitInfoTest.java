/*
 * Checks that pre-init tasks come out in numeric version order, not string order: with the plugin
 * at 1.10 and the database at 1.8, the 1.9 task precedes the 1.10 task though it was added second.
 */
package com.briratra.idtv.common.web.init.database.custom;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * A plugin's upgrade tasks, picked by the version the database holds.
 */
public class AbstractPluginInitInfoTest {

	private static IPluginDBInitTask task() {
		return new IPluginDBInitTask() {
			public void execute() {
			}
		};
	}

	@Test
	public void versionTenComesAfterVersionNine() {
		IPluginDBInitTask nine = task();
		IPluginDBInitTask ten = task();
		AbstractPluginInitInfo info = new AbstractPluginInitInfo() {
			public String getPluginVersion() {
				return "1.10";
			}
		};
		info.addVersionDBPreInitTask("1.10", ten);
		info.addVersionDBPreInitTask("1.9", nine);
		info.setdBVersion("1.8");
		assertEquals(Arrays.asList(nine, ten), info.getiPluginDBPreTasksList());
	}
}
