/*
 * Stand-in for the dump-analysis framework's pointer to pointer-width unsigned integers (not in this project, served by no
 * registry): an address in the open memory image.
 */
package com.ibm.j9ddr.vm29.pointer;

public class UDATAPointer extends AbstractPointer
{
	protected UDATAPointer(long address)
	{
		super(address);
	}

	public static UDATAPointer cast(long address)
	{
		return new UDATAPointer(address);
	}
}
