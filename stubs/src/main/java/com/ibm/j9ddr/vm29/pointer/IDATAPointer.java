/*
 * Stand-in for the dump-analysis framework's pointer to pointer-width signed integers (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class IDATAPointer extends AbstractPointer
{
	protected IDATAPointer(long address)
	{
		super(address);
	}

	public static IDATAPointer cast(long address)
	{
		return new IDATAPointer(address);
	}
}
