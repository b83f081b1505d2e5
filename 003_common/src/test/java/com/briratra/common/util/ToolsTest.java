/*
 * Checks three utilities: VersionDefine reading the version file, XMLUtility parsing a file and
 * looking up elements, and ChangeEncodingUtil rewriting matching files from GBK to UTF-8 across a
 * directory tree. The encoding test writes Chinese text as GBK bytes and confirms that
 * FileEncodeReferee reports a GB charset. It then converts the tree and reads both files back as
 * UTF-8.
 */
package com.briratra.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briratra.common.version.VersionDefine;
import com.briratra.common.xml.XMLUtility;
import com.briratra.common.xml.exception.MultiTagException;
import com.briratra.common.xml.exception.NoTagFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.w3c.dom.Element;

public class ToolsTest {
	/**
	 * Chinese characters have different bytes in GBK and UTF-8, so a file reads back equal as
	 * UTF-8 only after it has been converted.
	 */
	private static final String TEXT = "区域设备监控：数据库连接检测成功，主数据库连接失败，切换到备用数据库。";

	@Test
	public void versionComesFromTheVersionFile() {
		assertTrue(VersionDefine.getInstance().isValid());
		assertEquals("1.0.0", VersionDefine.getInstance().getVersionDesc().getVersionStr());
	}

	@Test
	public void xmlFileIsParsedAndQueried() throws Exception {
		File file = File.createTempFile("plugin", ".xml");
		FileWriter out = new FileWriter(file);
		out.write("<plugin><id>web</id><func title=\"a\"/><func title=\"b\"/></plugin>");
		out.close();
		Element root = XMLUtility.parseFile(file.getPath()).getDocumentElement();
		// getUniqueElement returns the single child named id. getElements returns every func child
		// in document order, so index 1 is the one with title "b".
		assertEquals("web", XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "id")));
		assertEquals("b", XMLUtility.getAttribute(XMLUtility.getElements(root, "func")[1], "title"));
		// Two func elements make getUniqueElement throw MultiTagException; a name with no element
		// throws NoTagFoundException.
		try {
			XMLUtility.getUniqueElement(root, "func");
			fail();
		} catch (MultiTagException e) {
		}
		try {
			XMLUtility.getUniqueElement(root, "name");
			fail();
		} catch (NoTagFoundException e) {
		}
		file.delete();
	}

	@Test
	public void gbkFilesAreRewrittenAsUtf8() throws Exception {
		// createTempFile reserves a unique name; deleting that file and then calling mkdirs turns
		// the name into a directory.
		File dir = File.createTempFile("encoding", "");
		dir.delete();
		new File(dir, "sub").mkdirs();
		File text = new File(dir, "sub/a.txt");
		File jsp = new File(dir, "b.jsp");
		write(text, TEXT + TEXT + TEXT);
		write(jsp, "<%@ page pageEncoding=\"GBK\"%>" + TEXT);
		assertTrue(new FileEncodeReferee(text).getCharset().startsWith("GB"));

		// sub/a.txt is converted along with b.jsp, so the walk goes into subdirectories. Both
		// patterns are regular expressions, hence the escaped dot.
		ChangeEncodingUtil.changeFileEncoding(new String[] { dir.getPath() }, new String[] { ".*\\.txt", ".*\\.jsp" }, "GBK", "UTF-8", null);
		assertEquals(TEXT + TEXT + TEXT, read(text));
		// The pageEncoding text inside the jsp is left saying GBK; only the bytes of the file
		// change.
		assertEquals("<%@ page pageEncoding=\"GBK\"%>" + TEXT, read(jsp));
		// Files go first, then sub, then dir, because a directory can be deleted only when it is
		// empty.
		text.delete();
		jsp.delete();
		new File(dir, "sub").delete();
		dir.delete();
	}

	private static void write(File file, String content) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("GBK"));
		out.close();
	}

	private static String read(File file) throws Exception {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		// The length is cast to int, and the whole file is read into one array before decoding.
		byte[] data = new byte[(int) in.length()];
		in.readFully(data);
		in.close();
		return new String(data, "UTF-8");
	}
}
