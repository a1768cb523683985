/*
 * Stand-in for the dump-analysis framework's pointer to signed bytes (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class I8Pointer extends AbstractPointer
{
	protected I8Pointer(long address)
	{
		super(address);
	}

	public static I8Pointer cast(long address)
	{
		return new I8Pointer(address);
	}
}
