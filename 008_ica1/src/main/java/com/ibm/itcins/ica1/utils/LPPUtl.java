package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * AIX software inventory: installed filesets (lslpp) and the ODM classes (odmget, odmdelete).
 * The AIX counterpart of RPMUtl.
 */
public class LPPUtl {

	/** Filesets in the applied or committed state. */
	public static int OK_STATE = 1;
	/** Filesets in any state. */
	public static int ANY_STATE = 0;

	private static String run(String[] cmd) throws IOException, CmdException {
		StringBuffer out = new StringBuffer(), err = new StringBuffer();
		int rc = new ProcUtl().execcmd(cmd, true, null, out, err);
		if (rc != 0) throw new CmdException(rc, cmd[0], tail(cmd), err.toString());
		return out.toString();
	}

	private static String[] tail(String[] cmd) {
		String[] t = new String[cmd.length - 1];
		System.arraycopy(cmd, 1, t, 0, t.length);
		return t;
	}

	/** True when the fileset is installed. */
	public static boolean existFileset(String fileset) throws IOException, CmdException {
		return filesetList(fileset, ANY_STATE).length > 0;
	}

	/**
	 * The installed filesets matching the pattern, as rows {name, level}; with OK_STATE only
	 * those applied or committed. None found gives an empty list.
	 */
	public static String[][] filesetList(String pattern, int state) throws CmdException {
		StringBuffer out = new StringBuffer(), err = new StringBuffer();
		String[] cmd = {"/usr/bin/lslpp", "-Lqc", pattern};
		int rc;
		try {
			rc = new ProcUtl().execcmd(cmd, true, null, out, err);
		} catch (IOException e) {
			throw new CmdException(-1, cmd[0], tail(cmd), e.toString());
		}
		Vector rows = new Vector();
		// lslpp ends with 1 when nothing matches; its lines are package:fileset:level:...:state:...
		if (rc != 0 && out.toString().trim().length() > 0) throw new CmdException(rc, cmd[0], tail(cmd), err.toString());
		StringTokenizer lines = new StringTokenizer(out.toString(), "\n");
		while (lines.hasMoreTokens()) {
			String[] f = lines.nextToken().split(":", -1);
			if (f.length < 6 || f[0].startsWith("#")) continue;
			if (state == OK_STATE && !("A".equals(f[5]) || "C".equals(f[5]))) continue;
			rows.addElement(new String[] {f[1], f[2]});
		}
		String[][] r = new String[rows.size()][];
		rows.copyInto(r);
		return r;
	}

	/** -1, 0 or 1 as level1 is lower than, equal to or higher than level2 ("5.1.0.0"). */
	public static int cmpFilesetLevel(String level1, String level2) {
		return RPMUtl.cmpPckgVersions(level1, level2, null);
	}

	/** True when the ODM class holds an object whose field has the value. */
	public static boolean odmGet(String cls, String field, String value) throws IOException, CmdException {
		return run(new String[] {"/usr/bin/odmget", "-q", field + "=" + value, cls}).trim().length() > 0;
	}

	/** Deletes the objects of the ODM class whose field has the value. */
	public static void odmDelete(String cls, String field, String value) throws IOException, CmdException {
		run(new String[] {"/usr/bin/odmdelete", "-o", cls, "-q", field + "=" + value});
	}
}
