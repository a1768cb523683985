/*
 * Stand-in for the dump-analysis framework's pointer to unsigned 16-bit integers (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class U16Pointer extends AbstractPointer
{
	protected U16Pointer(long address)
	{
		super(address);
	}

	public static U16Pointer cast(long address)
	{
		return new U16Pointer(address);
	}
}
