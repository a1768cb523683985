/*
 * Stand-in for the dump-analysis framework's signed 32-bit integer (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class I32 extends IDATA
{
	public I32(int value)
	{
		super(value);
	}
}
