/*
 * Stand-in for the dump-analysis framework's signed pointer-width integer (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public class IDATA extends Scalar
{
	public IDATA(long value)
	{
		super(value);
	}
}
