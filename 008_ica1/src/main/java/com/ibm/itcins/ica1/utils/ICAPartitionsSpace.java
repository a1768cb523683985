package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.file.FileService;
import java.io.File;

/**
 * The partitions of the system with their free space and the space that the install modules
 * reserve on them, level by level (level 1 the modules before the current one, level 2 the
 * current one). Sizes are in MB.
 */
public class ICAPartitionsSpace {

	private final WizardBean bean;
	private ICAPartitionsSpaceHelper[] parts = new ICAPartitionsSpaceHelper[0];
	private String[] names = new String[0];

	public ICAPartitionsSpace(WizardBean bean) {
		this.bean = bean;
	}

	public void initialize() throws Exception {
		refreshPartitionsFreeSpace();
	}

	/** Reads the partitions and their free space again. */
	public void refreshPartitionsFreeSpace() throws Exception {
		FileService fs = (FileService) bean.getService("fileService");
		names = fs.getPartitionNames();
		parts = new ICAPartitionsSpaceHelper[names.length];
		for (int i = 0; i < names.length; i++)
			parts[i] = new ICAPartitionsSpaceHelper(names[i], (int) (new File(names[i]).getUsableSpace() / (1024 * 1024)));
	}

	public int getSize() {
		return parts.length;
	}

	public String[] getPartitions() {
		return names;
	}

	public int[] getFreeSpace() {
		int[] r = new int[parts.length];
		for (int i = 0; i < r.length; i++) r[i] = parts[i].free;
		return r;
	}

	/** The space reserved by the modules of level lev. */
	public int[] getReserved(int lev) {
		int[] r = new int[parts.length];
		for (int i = 0; i < r.length; i++) r[i] = parts[i].reserved(lev);
		return r;
	}

	/** The space reserved by the modules of levels 1 to lev. */
	public int[] getTotalReserved(int lev) {
		int[] r = new int[parts.length];
		for (int l = 1; l <= lev; l++) {
			int[] x = getReserved(l);
			for (int i = 0; i < r.length; i++) r[i] += x[i];
		}
		return r;
	}

	/** The free space less what the modules of levels 1 to lev reserve; negative when short. */
	public int[] getStillAvailable(int lev) {
		int[] r = getFreeSpace(), t = getTotalReserved(lev);
		for (int i = 0; i < r.length; i++) r[i] -= t[i];
		return r;
	}

	/** True when the directory lies on one of the partitions. */
	public boolean isValidDirectory(String dir) {
		try {
			FileService fs = (FileService) bean.getService("fileService");
			return fs.getPartitionName(dir, names) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static int countNegative(int[] v) {
		int n = 0;
		for (int i = 0; v != null && i < v.length; i++) if (v[i] < 0) n++;
		return n;
	}

	public static int countPozitive(int[] v) {
		int n = 0;
		for (int i = 0; v != null && i < v.length; i++) if (v[i] > 0) n++;
		return n;
	}

	/**
	 * A table with one row per partition: the partition, then each column not null (header[i+1]
	 * heads columns[i]). A header starting with "!" is marked (bold in HTML, *...* in text).
	 */
	public static String generateTable(boolean html, String[] header, String[] partitions, int[][] columns) {
		StringBuffer sb = new StringBuffer(html ? "<table border=1><tr>" : "");
		for (int c = -1; c < columns.length; c++) {
			if (c >= 0 && columns[c] == null) continue;
			String h = header[c + 1];
			boolean mark = h.startsWith("!");
			if (mark) h = h.substring(1);
			if (html) sb.append("<th>").append(mark ? "<b>" + h + "</b>" : h).append("</th>");
			else sb.append(c >= 0 ? "\t" : "").append(mark ? "*" + h + "*" : h);
		}
		sb.append(html ? "</tr>" : "\n");
		for (int p = 0; p < partitions.length; p++) {
			sb.append(html ? "<tr><td>" + partitions[p] + "</td>" : partitions[p]);
			for (int c = 0; c < columns.length; c++)
				if (columns[c] != null)
					sb.append(html ? "<td align=right>" + columns[c][p] + " MB</td>" : "\t" + columns[c][p] + " MB");
			sb.append(html ? "</tr>" : "\n");
		}
		return sb.append(html ? "</table>" : "").toString();
	}
}
