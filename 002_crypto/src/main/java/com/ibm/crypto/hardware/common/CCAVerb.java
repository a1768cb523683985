/*
 * Abstract base for one verb call: a subclass implements callVerb, which fills the return and
 * reason code holders. execute runs it and, unless bypass is set, throws a CCAException built from
 * both codes when the return code is non-zero. executeNocheck runs the call without that check. A
 * missing native entry point surfaces as an UnsatisfiedLinkError, which both paths print to the
 * debug stream and rethrow as a RuntimeException naming the verb.
 */
package com.ibm.crypto.hardware.common;

public abstract class CCAVerb extends CCAObject {
	private String ivVerbName = null;

	protected CCAInteger ivReturnCode = null;

	protected CCAInteger ivReasonCode = null;

	private byte[] ivExitData = new byte[] {};

	private boolean ivBypassException = false;

	public CCAVerb() {
		ivReturnCode = new CCAInteger(0);
		ivReasonCode = new CCAInteger(0);
		// The verb name defaults to the runtime class name and appears in dumps and entry point
		// error messages.
		ivVerbName = this.getClass().getName();
	}

	protected abstract void callVerb() throws CCAException;

	public void dump() {
		CCADebug.write("");
		CCADebug.write("CCAVerb " + ivVerbName, 1);
		CCADebug.indent();
		CCADebug.writeParameter("ReturnCode", ivReturnCode.getValue());
		CCADebug.writeParameter("ReasonCode", ivReasonCode.getValue());
		CCADebug.outdent();
	}

	public void execute() throws CCAException {
		try {
			callVerb();
			if ((!ivBypassException) && (ivReturnCode.getValue() != 0)) {
				throw new CCAException(ivReturnCode.getValue(), ivReasonCode
						.getValue());
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace(CCADebug.getPrintStream());
			throw new RuntimeException("Unable to locate entry point "
					+ ivVerbName);
		}
	}

	public void executeNocheck() throws CCAException {
		try {
			callVerb();
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace(CCADebug.getPrintStream());
			throw new RuntimeException("Unable to locate entry point "
					+ ivVerbName);
		}
	}

	protected byte[] getExitData() {
		return ivExitData;
	}

	protected CCAInteger getExitDataLength() {
		return new CCAInteger(ivExitData.length);
	}

	public int getReasonCode() {
		return ivReasonCode.getValue();
	}

	public int getReturnCode() {
		return ivReturnCode.getValue();
	}

	/**
	 * Stores a copy, so later changes to the caller's array do not reach the verb.
	 */
	protected void setExitData(byte[] data) {
		ivExitData = new byte[data.length];
		System.arraycopy(data, 0, ivExitData, 0, data.length);
	}

	public boolean isBypassException() {
		return ivBypassException;
	}

	public void setBypassException(boolean bypassException) {
		this.ivBypassException = bypassException;
	}

	public String getVerbName() {
		return ivVerbName;
	}

	public void setVerbName(String verbName) {
		this.ivVerbName = verbName;
	}
}
