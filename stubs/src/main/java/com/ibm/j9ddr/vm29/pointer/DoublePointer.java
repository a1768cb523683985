/*
 * Stand-in for the dump-analysis framework's pointer to doubles (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class DoublePointer extends AbstractPointer
{
	protected DoublePointer(long address)
	{
		super(address);
	}

	public static DoublePointer cast(long address)
	{
		return new DoublePointer(address);
	}
}
