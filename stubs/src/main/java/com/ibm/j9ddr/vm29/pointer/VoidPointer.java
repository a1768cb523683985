/*
 * Stand-in for the dump-analysis framework's pointer to untyped memory (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class VoidPointer extends AbstractPointer
{
	protected VoidPointer(long address)
	{
		super(address);
	}

	public static VoidPointer cast(long address)
	{
		return new VoidPointer(address);
	}
}
