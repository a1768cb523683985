package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Runs system commands. system runs a command line through the system shell (/bin/sh -c, or
 * cmd /c on Windows); execcmd runs a program with its arguments, with no shell. Each may feed
 * stdin from a buffer and collects stdout and stderr into buffers (any may be null). With wait,
 * the call returns the exit code; without, it returns 0 and waitForProcess gives the code.
 */
public class ProcUtl {

	private Process process = null;
	private Thread[] pumps = new Thread[0];

	public ProcUtl() {
	}

	/** Runs the command line through the shell. */
	public int system(String cmd, boolean wait, StringBuffer stdin, StringBuffer stdout,
			StringBuffer stderr) throws IOException {
		String[] shell = ICAStringUtils.isWindows() ? new String[] {"cmd", "/c", cmd}
				: new String[] {"/bin/sh", "-c", cmd};
		return run(shell, wait, stdin, stdout, stderr);
	}

	/** Runs the words, joined by spaces, through the shell (so quoted paths stay one word). */
	public int system(String[] cmd, boolean wait, StringBuffer stdin, StringBuffer stdout,
			StringBuffer stderr) throws IOException {
		return system(ICAStringUtils.arrayToString(cmd, " "), wait, stdin, stdout, stderr);
	}

	/** Runs the program and arguments of a command line split at white space, with no shell. */
	public int execcmd(String cmd, boolean wait, StringBuffer stdin, StringBuffer stdout,
			StringBuffer stderr) throws IOException {
		StringTokenizer st = new StringTokenizer(cmd);
		String[] argv = new String[st.countTokens()];
		for (int i = 0; i < argv.length; i++) argv[i] = st.nextToken();
		return run(argv, wait, stdin, stdout, stderr);
	}

	/** Runs the program and arguments, with no shell. */
	public int execcmd(String[] cmd, boolean wait, StringBuffer stdin, StringBuffer stdout,
			StringBuffer stderr) throws IOException {
		return run(cmd, wait, stdin, stdout, stderr);
	}

	/** Waits for the last started command and its output; returns its exit code. */
	public int waitForProcess() throws IOException {
		if (process == null) throw new IOException("no process started");
		try {
			int rc = process.waitFor();
			for (int i = 0; i < pumps.length; i++) pumps[i].join();
			return rc;
		} catch (InterruptedException e) {
			throw new IOException(e.toString());
		}
	}

	private int run(String[] argv, boolean wait, final StringBuffer stdin,
			final StringBuffer stdout, final StringBuffer stderr) throws IOException {
		if (argv == null || argv.length == 0) throw new IOException("empty command");
		process = Runtime.getRuntime().exec(argv);
		final Process p = process;
		pumps = new Thread[] {
			new Thread() {
				public void run() {
					try (OutputStream os = p.getOutputStream()) {
						if (stdin != null) os.write(stdin.toString().getBytes());
					} catch (IOException ignore) {
					}
				}
			},
			new Thread() {
				public void run() {
					copy(p.getInputStream(), stdout);
				}
			},
			new Thread() {
				public void run() {
					copy(p.getErrorStream(), stderr);
				}
			}
		};
		for (int i = 0; i < pumps.length; i++) pumps[i].start();
		return wait ? waitForProcess() : 0;
	}

	private static void copy(InputStream in, StringBuffer to) {
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) >= 0)
				if (to != null) synchronized (to) { to.append(new String(buf, 0, n)); }
		} catch (IOException ignore) {
		} finally {
			try { in.close(); } catch (IOException ignore) { }
		}
	}
}
