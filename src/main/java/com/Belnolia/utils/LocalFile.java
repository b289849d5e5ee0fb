/*
 * Static file helpers: directory creation, name-sorted listing, a recursive search by extension,
 * and whole-file reading and writing in UTF-8. Errors are swallowed: reads return "", writes log
 * through LogOut and return nothing, and the directory walk skips folders it cannot list.
 */
package com.Belnolia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Local files: directories, listings, text files. */
public class LocalFile {

	public static boolean CreateDirectory(String path) {
		File dir = new File(path);
		// True when the directory already exists or mkdirs created it; false when the path is a
		// file or creation failed.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static File[] SortedByName(File[] files) {
		// Sorts in place by plain name, case-sensitive, so "B.jpg" comes before "a.jpg"; the same
		// array is returned.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return files;
	}

	/** Full paths of the files under dir (and its subdirectories) whose extension is ext, any case. */
	public static List<String> GetMatchExtFiles(String dir, String ext) {
		List<String> list = new ArrayList<String>();
		// The extension gets a leading dot and is lowered, and file names are lowered too, so
		// "MP4" matches "clip.Mp4" but not "clipmp4".
		addMatchExtFiles(new File(dir), "." + ext.toLowerCase(), list);
		return list;
	}

	private static void addMatchExtFiles(File dir, String ext, List<String> list) {
		File[] files = dir.listFiles();
		// listFiles gives null for a non-directory or a folder that can't be listed, and that
		// folder is skipped.
		if (files == null)
			return;
		// Sorting first makes the results depth-first, in name order at each level.
		SortedByName(files);
		for (File f : files) {
			if (f.isDirectory())
				addMatchExtFiles(f, ext, list);
			else if (f.getName().toLowerCase().endsWith(ext))
				list.add(f.getAbsolutePath());
		}
	}

	/** The file's text, or "" when it can't be read. */
	public static String readFile(String path) {
		InputStream in = null;
		try {
			File file = new File(path);
			if (!file.isFile())
				return "";
			in = new FileInputStream(file);
			// The buffer is sized from the file length; the loop stops when the buffer is full or
			// read hits end of stream, and only the bytes read are decoded.
			byte[] data = new byte[(int) file.length()];
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
				off += n;
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	public static void writeFile(String path, String text) {
		OutputStream out = null;
		try {
			File parent = new File(path).getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			// Creates the file or truncates an existing one.
			out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			LogOut.e("LocalFile", "writeFile " + path + ": " + e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
