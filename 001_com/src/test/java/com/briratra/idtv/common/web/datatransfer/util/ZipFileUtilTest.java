/*
 * Builds files in a temporary folder, zips them, unzips them into an upload folder and copies the
 * database folder over a local one, checking contents at each step. The helpers write and read
 * UTF-8 files and sort a list of names.
 */
package com.briratra.idtv.common.web.datatransfer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The export package round trip as the transfer facades run it: TransferInfo.xml and the YHJDB
 * database folder zipped, unzipped into the upload folder, the database copied over the local one
 * and the upload folder emptied.
 */
public class ZipFileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportPackageRoundTrip() throws Exception {
		File info = write(new File(tmp.getRoot(), "filePath/TransferInfo.xml"), "<plugins/>");
		File db = new File(tmp.getRoot(), "derby/YHJDB");
		write(new File(db, "seg0/c10.dat"), "data");
		// The empty tmp folder checks that a directory with no files survives the round trip, as
		// the isDirectory check later shows.
		new File(db, "tmp").mkdirs();
		File zipDir = tmp.newFolder("dataTemp");
		// The last argument names the archive, which is then found as that name plus .zip inside
		// zipDir.
		ZipFileUtil.doZip(new String[] { info.getPath(), db.getPath() }, zipDir.getPath(), "20240101120000");

		File upload = tmp.newFolder("uploadPath");
		ZipFileUtil.upZip(new File(zipDir, "20240101120000.zip").getPath(), upload.getPath());
		// Each source lands at the top of the upload folder under its own name, not its full path.
		assertEquals("<plugins/>", read(new File(upload, "TransferInfo.xml")));
		assertTrue(new File(upload, "YHJDB/tmp").isDirectory());

		File local = new File(tmp.getRoot(), "local/YHJDB");
		write(new File(local, "old.dat"), "old");
		// Local's files are cleared first, so old.dat is gone and only seg0 and tmp are listed
		// after the copy.
		TransferFileUtil.deleteFilesWithoutFolder(local.getPath());
		TransferFileUtil.copyFolder(new File(upload, "YHJDB").getPath(), local.getPath());
		// File.list gives no fixed order, so the names are sorted before the comparison.
		assertArrayEquals(new String[] { "seg0", "tmp" }, sorted(local.list()));
		assertEquals("data", read(new File(local, "seg0/c10.dat")));

		TransferFileUtil.deleteFilesWithoutFolder(upload.getPath());
		// Emptying the upload folder leaves it with no entries at all.
		assertEquals(0, upload.list().length);
	}

	private static File write(File file, String text) throws IOException {
		// Missing parent folders are created first, so nested paths can be written directly.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private static String[] sorted(String[] names) {
		Arrays.sort(names);
		return names;
	}
}
