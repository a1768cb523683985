/*
 * Stand-in for the dump-analysis framework's pointer to unsigned bytes (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class U8Pointer extends AbstractPointer
{
	protected U8Pointer(long address)
	{
		super(address);
	}

	public static U8Pointer cast(long address)
	{
		return new U8Pointer(address);
	}
}
