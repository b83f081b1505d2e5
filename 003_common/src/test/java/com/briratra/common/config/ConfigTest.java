/*
 * Checks three parts of the config code. CommonConfig must pick up a changed file through
 * FileModifyService. OVTConfig must read its values from its file. CustomProperties must keep the
 * text after the first equals sign as the value. The reload test rewrites reload.properties in
 * place on the test classpath.
 */
package com.briratra.common.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void commonConfigReloadsAChangedFile() throws Exception {
		File file = new File(ConfigTest.class.getResource("/reload.properties").toURI());
		write(file, "color=red");
		CommonConfig config = CommonConfig.getInstance("reload.properties");
		assertEquals("red", config.getProperty("color"));

		FileModifyService.getInstance().start();
		// the service notes the file's time on its first pass, 10 s after start, and sees a
		// change on a later pass
		Thread.sleep(12000);
		write(file, "color=blue");
		// Moving the modified time 5 s ahead lets the later pass see a time newer than the one it
		// noted, even where the file system stores times in whole seconds.
		file.setLastModified(System.currentTimeMillis() + 5000);
		// Polls for at most 150 × 100 ms = 15 s, and stops as soon as the new value shows.
		for (int i = 0; i < 150 && !"blue".equals(config.getProperty("color")); i++) {
			Thread.sleep(100);
		}
		// The service is stopped before the assert, so it is not left running if the value never
		// changed.
		FileModifyService.getInstance().myStop();
		assertEquals("blue", config.getProperty("color"));
	}

	@Test
	public void ovtConfigReadsItsFile() {
		OVTConfig config = OVTConfig.getInstance();
		assertEquals("jdbc:hsqldb:hsql://127.0.0.1:9001/oamp", config.getDBURL());
		assertEquals("127.0.0.1", config.getMonitorServerIP());
		assertEquals(1199, config.getMonitorServerPort());
		assertEquals(50, config.getHibernateSessionMaxSize());
	}

	@Test
	public void aValueMayHoldAnEqualsSign() {
		CustomProperties props = new CustomProperties();
		// The line splits at its first '=' only, so the "ifexists=true" after it stays inside the
		// value.
		props.load(new ByteArrayInputStream("DBJDBCURL=jdbc:hsqldb:hsql://127.0.0.1:9001/oamp;ifexists=true\n".getBytes()));
		assertEquals("jdbc:hsqldb:hsql://127.0.0.1:9001/oamp;ifexists=true", props.getProperty("DBJDBCURL"));
	}

	private static void write(File file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text + "\n");
		out.close();
	}
}
