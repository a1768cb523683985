/*
 * Extends the verb base with an ordered list of rule keywords, each one to eight characters long,
 * capped at ivMaxRules (99 unless a subclass changes it). getRuleArray packs the list into
 * consecutive eight-byte slots in the platform code page, blank-filled with the platform space
 * byte. getRuleArrayCount gives the matching number of slots. queryRule and removeRule match rules
 * by exact string equality.
 */
package com.ibm.crypto.hardware.common;

import java.util.Enumeration;
import java.util.Vector;

public abstract class CCAVerbWithRules extends CCAVerb {
	private int ivMaxRules = 99;

	private Vector ivRules = null;

	public static final int RULELENGTH = 8;

	public CCAVerbWithRules() {
		ivRules = new Vector();
	}

	/**
	 * An invalid length or a full list throws a RuntimeException, whereas removeRule only returns
	 * false for an invalid rule.
	 */
	public boolean addRule(String rule) {
		if ((rule == null) || (rule.length() > RULELENGTH)
				|| (rule.length() == 0)) {
			CCADebug.write("Error in rule element length");
			if (rule != null)
				CCADebug.write("'" + rule + "'");
			throw new RuntimeException("Error in rule element length - rule '"
					+ (rule != null ? rule : "null") + "'");
		}

		if (ivRules.size() >= ivMaxRules) {
			CCADebug.write("Rule '" + rule
					+ "' not added because max rule count is reached.");
			throw new RuntimeException("Rule size = " + ivRules.size()
					+ "Maxrules = " + ivMaxRules);
		}

		ivRules.addElement(rule);

		return true;
	}

	public void clearRules() {
		ivRules = new Vector();
	}

	public void dump() {
		super.dump();
		CCADebug.indent();
		CCADebug.writeParameter("Rules (max " + ivMaxRules + ")", getRules());
		CCADebug.outdent();
	}

	public byte[] getRuleArray() {
		if (ivRules == null) {
			return new byte[] {};
		}

		int offset = 0;
		// Two rules "A" and "BC" give 16 bytes: 'A' plus seven blanks, then 'BC' plus six blanks.
		byte[] ruleArray = new byte[ivRules.size() * RULELENGTH];

		for (int i = 0; i < ruleArray.length; i++) {
			ruleArray[i] = CCAUtil.space(); // fill with blanks initially.
		}

		Enumeration r = ivRules.elements();
		while (r.hasMoreElements()) {
			byte[] b = CCAUtil.string2Bytes((String) r.nextElement());
			System.arraycopy(b, 0, ruleArray, offset, b.length);
			offset = offset + RULELENGTH;
		}

		return ruleArray;
	}

	public CCAInteger getRuleArrayCount() {
		int count = 0;

		if (ivRules != null) {
			count = ivRules.size();
		}

		return new CCAInteger(count);
	}

	public String[] getRules() {
		String[] r = new String[ivRules.size()];
		for (int i = 0; i < ivRules.size(); i++) {
			r[i] = (String) ivRules.elementAt(i);
		}
		return r;
	}

	public boolean queryRule(String rule) {
		if (ivRules == null) {
			return false;
		}

		Enumeration r = ivRules.elements();
		while (r.hasMoreElements()) {
			String e = (String) r.nextElement();
			if (e.equals(rule)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes only the first equal entry, and the remaining rules keep their order.
	 */
	public boolean removeRule(String rule) {
		if ((rule == null) || (rule.length() > RULELENGTH)
				|| (rule.length() == 0)) {
			CCADebug.write("Error in rule parameter");
			if (rule != null)
				CCADebug.write("'" + rule + "'");
			return false;
		}

		for (int i = 0; i < ivRules.size(); i++)
			if (((String) ivRules.elementAt(i)).equals(rule)) {
				ivRules.removeElementAt(i);
				return true;
			}

		return false;
	}

	public int getMaxRules() {
		return ivMaxRules;
	}

	protected void setMaxRules(int ivMaxRules) {
		this.ivMaxRules = ivMaxRules;
	}

}
