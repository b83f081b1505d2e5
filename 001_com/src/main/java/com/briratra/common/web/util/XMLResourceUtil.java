package com.briratra.common.web.util;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * Finds class-path resources by file name under a package, in class folders and in jars.
 */
public class XMLResourceUtil {
	private static Logger logger = Logger.getLogger(XMLResourceUtil.class);

	/**
	 * Every resource whose name ends with fileName (XHelpInfo.xml for "HelpInfo.xml") in the package
	 * or below it, seen by the context class loader, as a dotted name such as "a.b.PluginInfo.xml";
	 * a name found in several places is listed once.
	 */
	public static List<String> findResources(String packageName, String fileName) {
		List<String> result = new ArrayList<String>();
		// The context loader comes first so the web application's classes are searched. The
		// class's own loader is used when the thread has none.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = XMLResourceUtil.class.getClassLoader();
		}
		String path = packageName.replace('.', '/');
		try {
			// Every class-path root that holds the package, such as one class folder plus several
			// jars.
			Enumeration<URL> urls = loader.getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("jar".equals(url.getProtocol())) {
					JarURLConnection conn = (JarURLConnection) url.openConnection();
					// Without caching, this JarFile is not a shared one, so the close below
					// affects no other user.
					conn.setUseCaches(false);
					JarFile jar = conn.getJarFile();
					try {
						for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
							String name = entries.nextElement().getName();
							// The trailing "/" keeps package "a.b" from matching "a.bc/...".
							// endsWith looks at the file name only, so "a/b/c/XHelpInfo.xml"
							// matches "HelpInfo.xml" and becomes "a.b.c.XHelpInfo.xml".
							if (name.startsWith(path + "/") && name.substring(name.lastIndexOf('/') + 1).endsWith(fileName)) {
								add(result, name);
							}
						}
					} finally {
						jar.close();
					}
				} else if ("file".equals(url.getProtocol())) {
					// toURI decodes escapes such as %20 in the folder path.
					findInFolder(new File(url.toURI()), path, fileName, result);
				}
			}
		} catch (Exception e) {
			// Any failure ends the whole search; the names found before it are still returned.
			logger.error("searching " + fileName + " under " + packageName, e);
		}
		return result;
	}

	private static void findInFolder(File folder, String path, String fileName, List<String> result) {
		File[] children = folder.listFiles();
		// listFiles gives null for an unreadable folder or a plain file; both count as empty.
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.length; i++) {
			String childPath = path + "/" + children[i].getName();
			if (children[i].isDirectory()) {
				findInFolder(children[i], childPath, fileName, result);
			} else if (children[i].getName().endsWith(fileName)) {
				add(result, childPath);
			}
		}
	}

	private static void add(List<String> result, String path) {
		String name = path.replace('/', '.');
		// The linear check is what lists a name found in several roots only once.
		if (!result.contains(name)) {
			result.add(name);
		}
	}
}
