package com.briratra.idtv.common.web.datatransfer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * File work of the data transfer: emptying and copying folders. Failures are logged, not thrown.
 */
public class TransferFileUtil {

	private static final Logger logger = Logger.getLogger(TransferFileUtil.class);

	/**
	 * Deletes everything inside the folder, sub-folders included, and keeps the folder itself.
	 */
	public static void deleteFilesWithoutFolder(String dir) {
		// A missing folder or a plain file gives null, and nothing is deleted.
		File[] files = new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				// A sub-folder is emptied first, because File.delete removes only an empty folder.
				deleteFilesWithoutFolder(files[i].getPath());
			}
			// A failed delete is logged and the loop goes on, so the folder may be left partly
			// filled.
			if (!files[i].delete()) {
				logger.error("删除文件失败:" + files[i]);
			}
		}
	}

	/**
	 * Copies the folder's content, sub-folders included, into dest, which is created if needed.
	 */
	public static void copyFolder(String src, String dest) {
		try {
			copy(new File(src), new File(dest));
		} catch (IOException e) {
			logger.error("复制文件夹出错:" + src + " -> " + dest, e);
		}
	}

	private static void copy(File src, File dest) throws IOException {
		if (src.isDirectory()) {
			// The mkdirs result is ignored. A failure shows up later, when writing a file inside
			// throws.
			dest.mkdirs();
			String[] names = src.list();
			for (int i = 0; names != null && i < names.length; i++) {
				copy(new File(src, names[i]), new File(dest, names[i]));
			}
		} else {
			InputStream in = new FileInputStream(src);
			try {
				// An existing file of the same name in dest is overwritten.
				write(in, dest);
			} finally {
				in.close();
			}
		}
	}

	/** Writes the rest of the stream to the file; the stream stays open. */
	static void write(InputStream in, File dest) throws IOException {
		OutputStream out = new FileOutputStream(dest);
		try {
			pipe(in, out);
		} finally {
			out.close();
		}
	}

	/** Copies the rest of the stream; both stay open. */
	static void pipe(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// read may return fewer than 8192 bytes, so only n are written. -1 marks the end of the
		// stream.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}
}
