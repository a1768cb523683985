/*
 * Stand-in for the dump-analysis framework's signed 8-bit integer (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class I8 extends Scalar
{
	public I8(byte value)
	{
		super(value);
	}
}
