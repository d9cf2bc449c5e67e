/*
 * Thin static wrappers over java.io and java.nio. Read and write failures are logged under TAG and
 * swallowed, so a caller sees a failed read only as null and never sees a failed write.
 */
package com.obtatec.salerecord;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Plain file helpers for the state files under /productinfo/. The context is not needed and may
 * be null.
 */
public class FileOperate {
	private static final String TAG = "Sale FileOperate";

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	/**
	 * True only for an existing regular file, not a folder.
	 */
	public static boolean fileIsOnlyExists(String path) {
		File f = new File(path);
		return f.exists() && f.isFile();
	}

	/**
	 * The whole text of the file, or null when it cannot be read.
	 */
	public static String ReadText(Context context, String path) {
		try {
			// Loads the whole file into memory and decodes it as UTF-8; bytes that are not valid
			// UTF-8 become replacement characters instead of raising an error.
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.e(TAG, "ReadText " + path + " error : " + e);
			return null;
		}
	}

	/**
	 * Writes the text to the file, replacing what it held when replace is true and appending to
	 * it otherwise.
	 */
	public static void WriteText(Context context, String path, String text, boolean replace) {
		// The second argument means append, hence !replace. A missing file is created, but a
		// missing parent folder ends in the catch.
		try (FileOutputStream out = new FileOutputStream(path, !replace)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e(TAG, "WriteText " + path + " error : " + e);
		}
	}
}
