package com.briratra.idtv.common.web.datatransfer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The export package: files and folders zipped each under its own name, so that unzipping gives
 * them back side by side (TransferInfo.xml and the YHJDB database folder).
 */
public class ZipFileUtil {

	/**
	 * Zips the given files and folders into destDir/zipName.zip.
	 */
	public static void doZip(String[] srcPaths, String destDir, String zipName) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(destDir, zipName + ".zip")));
		try {
			for (String srcPath : srcPaths) {
				File src = new File(srcPath);
				// Each source becomes a root entry under its own name, so unzipping puts
				// TransferInfo.xml and the database folder side by side.
				zip(out, src, src.getName());
			}
		} finally {
			out.close();
		}
	}

	private static void zip(ZipOutputStream out, File src, String entryName) throws IOException {
		if (src.isDirectory()) {
			// A directory entry must end in "/" for ZipEntry.isDirectory to report it. This also
			// keeps an empty folder in the archive.
			out.putNextEntry(new ZipEntry(entryName + "/"));
			String[] names = src.list();
			// list() gives null for an unreadable folder. Such a folder is zipped as an empty
			// entry and does not fail.
			for (int i = 0; names != null && i < names.length; i++) {
				zip(out, new File(src, names[i]), entryName + "/" + names[i]);
			}
			return;
		}
		InputStream in = new FileInputStream(src);
		try {
			out.putNextEntry(new ZipEntry(entryName));
			TransferFileUtil.pipe(in, out);
		} finally {
			in.close();
		}
	}

	/**
	 * Unzips the file into targetDir. An entry that would land outside targetDir is refused.
	 */
	public static void upZip(String zipFile, String targetDir) throws IOException {
		File target = new File(targetDir).getCanonicalFile();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				// Canonical paths resolve ".." segments and links, so the check below sees where
				// the entry really lands.
				File file = new File(target, entry.getName()).getCanonicalFile();
				// Appending the separator stops a sibling such as "target2" from passing as inside
				// "target". An entry that resolves to targetDir itself is refused as well.
				if (!file.getPath().startsWith(target.getPath() + File.separator)) {
					throw new IOException("zip entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// Creates the parent folders, since the archive need not hold a directory
					// entry before the files inside it.
					file.getParentFile().mkdirs();
					TransferFileUtil.write(in, file);
				}
			}
		} finally {
			in.close();
		}
	}
}
