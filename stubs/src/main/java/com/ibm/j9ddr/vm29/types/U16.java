/*
 * Stand-in for the dump-analysis framework's unsigned 16-bit integer (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class U16 extends Scalar
{
	public U16(short value)
	{
		super(value & 0xFFFFL);
	}
}
