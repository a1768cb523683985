package com.ibm.itcins.ica1.utils;

import java.io.File;

/**
 * String and path helpers, and the installer's search directories (where the kit's files are
 * looked for: the alternate installer directory first, then the installer directory).
 */
public class ICAStringUtils {

	private static String[] searchDirectories = new String[0];

	/** Joins the parts with "." (a version such as {"2","1","0","8"} gives "2.1.0.8"). */
	public static String arrayToString(String[] parts) {
		return arrayToString(parts, ".");
	}

	/** Joins the parts with the separator; null for a null array. */
	public static String arrayToString(String[] parts, String sep) {
		if (parts == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append(sep);
			sb.append(parts[i]);
		}
		return sb.toString();
	}

	/** The drive of a partition name: "C:\" for "c:\data", else the partition itself. */
	public static String getDrive(String partition) {
		if (partition != null && partition.length() >= 2 && partition.charAt(1) == ':')
			return partition.substring(0, 2).toUpperCase() + File.separator;
		return partition;
	}

	public static String[] getSearchDirectories() {
		return searchDirectories;
	}

	public static void setSearchDirectories(String[] dirs) {
		searchDirectories = dirs == null ? new String[0] : dirs;
	}

	/** The first existing search directory + file, or null. */
	public static String getSearchedFilePath(String file) {
		return getSearchedFilePath(file, searchDirectories);
	}

	/** The first existing dir + file of the given directories, or null. */
	public static String getSearchedFilePath(String file, String[] dirs) {
		for (int i = 0; file != null && dirs != null && i < dirs.length; i++) {
			if (dirs[i] == null) continue;
			String path = Utilities.concatenateDirFile(dirs[i], file);
			if (new File(path).exists()) return path;
		}
		return null;
	}

	/** Replaces every occurrence of from by to (no patterns). */
	public static String globalReplace(String s, String from, String to) {
		if (s == null || from == null || from.length() == 0) return s;
		StringBuffer sb = new StringBuffer();
		int start = 0, i;
		while ((i = s.indexOf(from, start)) >= 0) {
			sb.append(s.substring(start, i)).append(to);
			start = i + from.length();
		}
		return sb.append(s.substring(start)).toString();
	}

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS");
	}

	public static boolean isWindows2K() {
		return System.getProperty("os.name", "").equalsIgnoreCase("Windows 2000");
	}

	/** Drops one trailing slash or backslash, unless the path is only that slash. */
	public static String removeLastSlash(String path) {
		if (path != null && path.length() > 1 && (path.endsWith("/") || path.endsWith("\\")))
			return path.substring(0, path.length() - 1);
		return path;
	}

	/** Turns both kinds of slash into the system's separator. */
	public static String goodSlashes(String path) {
		if (path == null) return null;
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}

	/** Removes enclosing quotes, if any. */
	public static String unquote(String s) {
		return ICAProfileParser.unquote(s);
	}
}
