/*
 * Stand-in for the dump-analysis framework's pointer to floats (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class FloatPointer extends AbstractPointer
{
	protected FloatPointer(long address)
	{
		super(address);
	}

	public static FloatPointer cast(long address)
	{
		return new FloatPointer(address);
	}
}
