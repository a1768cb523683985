/*
 * Stand-in for the dump-analysis framework's unsigned pointer-width integer; SIZEOF, the target's pointer width, is set when a memory image is opened (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class UDATA extends Scalar
{
	/** The target's pointer width in bytes (4 or 8), set at run time by MemoryImage.open. */
	public static long SIZEOF;

	public UDATA(long value)
	{
		super(value);
	}
}
