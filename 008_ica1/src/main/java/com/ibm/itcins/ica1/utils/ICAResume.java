package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.IOException;

/**
 * The resume (clean) file: written when an install starts and deleted when it ends, so that an
 * interrupted install is found and cleaned by the next run. It is a profile file (ICAProfileParser)
 * named by the wizard value "ResumeFile"; its values are in "Configuration Section".
 */
public class ICAResume {

	public static final String SECTION = "Configuration Section";

	private static String fileName() {
		return ICAInstGlobals.getString("ResumeFile", null);
	}

	public static boolean exists() {
		String name = fileName();
		return name != null && new File(name).isFile();
	}

	/** Writes the lines to the resume file, creating its folder. */
	public static void createFile(String[] lines) throws IOException {
		String name = fileName();
		if (name == null) throw new IOException("ResumeFile is not set");
		File f = new File(name);
		if (f.getParentFile() != null && !f.getParentFile().isDirectory() && !f.getParentFile().mkdirs())
			throw new IOException("Can't create directory: " + f.getParent());
		if (ICAProfileParser.writeAsciiFile(name, null, lines) < 0)
			throw new IOException("Can't write " + name);
	}

	public static void deleteFile() throws IOException {
		String name = fileName();
		if (name != null && new File(name).exists() && !new File(name).delete())
			throw new IOException("Can't delete " + name);
	}

	/** The value of the key in the resume file, or def. */
	public static String getCfg(String key, String def) throws IOException {
		return new ICAProfileParser(true).getProfileString(fileName(), SECTION, key, def);
	}
}
