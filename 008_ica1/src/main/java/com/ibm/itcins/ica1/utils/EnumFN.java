package com.ibm.itcins.ica1.utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The names of the backups of a file, numbered 1 to 999: algorithm 0 appends the number
 * ("a.txt" gives "a.txt.1"), any other puts it before the extension ("a_1.txt").
 */
public class EnumFN implements Enumeration {

	private static final int MAX = 999;
	private final String base;
	private final String ext;
	private final int alg;
	private int nrCrt = 0;

	public EnumFN(String base, int alg) {
		this.alg = alg;
		int dot = base.lastIndexOf('.');
		if (alg != 0 && dot > 0) {
			this.base = base.substring(0, dot);
			this.ext = base.substring(dot);
		} else {
			this.base = base;
			this.ext = "";
		}
	}

	private String name(int nr) {
		return alg == 0 ? base + "." + nr : base + "_" + nr + ext;
	}

	/** The number of a backup name of this file, or 0 for any other name. */
	public int fileNameNr(String name) {
		String pre = alg == 0 ? base + "." : base + "_";
		if (name == null || !name.startsWith(pre) || !name.endsWith(ext)) return 0;
		String nr = name.substring(pre.length(), name.length() - ext.length());
		try {
			int n = Integer.parseInt(nr);
			return n > 0 && n <= MAX && name.equals(name(n)) ? n : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The next name given is that of number nr + 1. */
	public void setNrCrt(int nr) {
		nrCrt = nr;
	}

	public boolean hasMoreElements() {
		return nrCrt < MAX;
	}

	public Object nextElement() {
		if (!hasMoreElements()) throw new NoSuchElementException();
		return name(++nrCrt);
	}
}
