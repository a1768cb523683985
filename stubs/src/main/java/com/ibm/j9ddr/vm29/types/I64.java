/*
 * Stand-in for the dump-analysis framework's signed 64-bit integer (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class I64 extends IDATA
{
	public I64(long value)
	{
		super(value);
	}
}
