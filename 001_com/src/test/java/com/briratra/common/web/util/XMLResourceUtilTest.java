/*
 * Builds a class folder and a jar in a temporary folder and installs a loader over just those two
 * as the thread's context loader. It then checks that findResources returns the dotted names of
 * the PluginInfo.xml files under p.plugin, and no others.
 */
package com.briratra.common.web.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plugins are found only through XMLResourceUtil: every PluginInfo.xml under the plugin package,
 * in class folders and in jars.
 */
public class XMLResourceUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findsDescriptorsInFoldersAndJars() throws Exception {
		File classes = tmp.newFolder("classes");
		new File(classes, "p/plugin/a").mkdirs();
		new File(classes, "p/plugin/a/PluginInfo.xml").createNewFile();
		// A second descriptor in the same folder, under another file name, must not be returned.
		new File(classes, "p/plugin/a/HelpInfo.xml").createNewFile();
		File jar = tmp.newFile("b.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		// Directory entries are written as well, and q/PluginInfo.xml lies outside p/plugin, so it
		// must be left out.
		for (String name : new String[] { "p/", "p/plugin/", "p/plugin/b/", "p/plugin/b/PluginInfo.xml", "q/PluginInfo.xml" }) {
			out.putNextEntry(new JarEntry(name));
		}
		out.close();

		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(
				new URLClassLoader(new URL[] { classes.toURI().toURL(), jar.toURI().toURL() }, null));
		try {
			assertEquals(new HashSet<String>(Arrays.asList("p.plugin.a.PluginInfo.xml", "p.plugin.b.PluginInfo.xml")),
					new HashSet<String>(XMLResourceUtil.findResources("p.plugin", "PluginInfo.xml")));
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
	}
}
