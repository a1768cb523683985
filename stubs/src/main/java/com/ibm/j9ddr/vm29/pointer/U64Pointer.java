/*
 * Stand-in for the dump-analysis framework's pointer to unsigned 64-bit integers (not in this
 * project, served by no registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class U64Pointer extends UDATAPointer
{
	protected U64Pointer(long address)
	{
		super(address);
	}

	public static U64Pointer cast(long address)
	{
		return new U64Pointer(address);
	}
}
