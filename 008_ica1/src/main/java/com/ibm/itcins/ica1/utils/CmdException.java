package com.ibm.itcins.ica1.utils;

import java.io.IOException;

/**
 * A command that ended with an error: its return code, the command line and what it wrote to
 * stderr. An IOException, so that callers which only declare IOException pass it on.
 */
public class CmdException extends IOException {

	private final String command;

	/**
	 * @param rc the return code
	 * @param cmd the command
	 * @param args the arguments of the command, joined to it by spaces in getCommand
	 * @param stderr what the command wrote to stderr; may be null
	 */
	public CmdException(int rc, String cmd, String[] args, String stderr) {
		super(buildMessage(rc, stderr));
		StringBuffer sb = new StringBuffer(cmd == null ? "" : cmd);
		for (int i = 0; args != null && i < args.length; i++)
			if (args[i] != null && args[i].length() > 0) sb.append(' ').append(args[i]);
		this.command = sb.toString();
	}

	public CmdException(int rc, String cmd, String stderr) {
		this(rc, cmd, null, stderr);
	}

	/** @param messages the error lines, joined by new lines */
	public CmdException(int rc, String cmd, String[] messages) {
		this(rc, cmd, null, join(messages));
	}

	private static String join(String[] lines) {
		if (lines == null) return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
			if (lines[i] != null) sb.append(sb.length() > 0 ? "\n" : "").append(lines[i]);
		return sb.toString();
	}

	private static String buildMessage(int rc, String stderr) {
		String msg = "Return code: " + rc;
		if (stderr != null && stderr.trim().length() > 0) msg += "\n" + stderr.trim();
		return msg;
	}

	/** @return the command line: the command and its arguments */
	public String getCommand() {
		return command;
	}

}
