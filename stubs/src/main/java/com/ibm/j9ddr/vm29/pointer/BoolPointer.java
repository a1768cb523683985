/*
 * Stand-in for the dump-analysis framework's pointer to one-byte C bools (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class BoolPointer extends AbstractPointer
{
	protected BoolPointer(long address)
	{
		super(address);
	}

	public static BoolPointer cast(long address)
	{
		return new BoolPointer(address);
	}
}
