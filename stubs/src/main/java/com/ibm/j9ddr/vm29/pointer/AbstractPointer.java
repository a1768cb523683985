/*
 * Stand-in for the dump-analysis framework's base of all pointer views (not in this project, served
 * by no registry): an immutable address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public abstract class AbstractPointer
{
	protected final long address;

	protected AbstractPointer(long address)
	{
		this.address = address;
	}

	public long getAddress()
	{
		return address;
	}
}
