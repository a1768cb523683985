package com.ibm.itcins.ica1;

/**
 * The Windows native check of files in use. Its library (W32ICATNativeLib.dll) is not built here,
 * so outside Windows, or without the library, creating this class fails with
 * UnsatisfiedLinkError.
 */
public class W32ICATNativeLib {

	public W32ICATNativeLib() {
		System.loadLibrary("W32ICATNativeLib");
	}

	/** True when a process holds the file open. */
	public native boolean checkFileInUse(String fileName);
}
