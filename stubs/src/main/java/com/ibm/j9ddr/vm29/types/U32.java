/*
 * Stand-in for the dump-analysis framework's unsigned 32-bit integer (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class U32 extends UDATA
{
	public U32(int value)
	{
		super(value & 0xFFFFFFFFL);
	}
}
