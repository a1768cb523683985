/*
 * Stand-in for the dump-analysis framework's base of the sized integer types: a value read from a memory image, held as a long (not in this project, served by no registry).
 */
package com.ibm.j9ddr.vm29.types;

public abstract class Scalar
{
	protected final long data;

	protected Scalar(long data)
	{
		this.data = data;
	}

	public long longValue()
	{
		return data;
	}
}
