/*
 * Stand-in for the dump-analysis framework's unsigned 64-bit integer (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class U64 extends UDATA
{
	public U64(long value)
	{
		super(value);
	}
}
