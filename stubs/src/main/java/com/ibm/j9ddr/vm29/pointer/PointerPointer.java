/*
 * Stand-in for the dump-analysis framework's pointer to pointers (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class PointerPointer extends AbstractPointer
{
	protected PointerPointer(long address)
	{
		super(address);
	}

	public static PointerPointer cast(long address)
	{
		return new PointerPointer(address);
	}
}
